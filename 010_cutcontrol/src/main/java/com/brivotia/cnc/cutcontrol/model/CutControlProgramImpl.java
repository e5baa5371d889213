package com.brivotia.cnc.cutcontrol.model;

import com.brivotia.cnc.core.base.utils.FileUtils;
import com.brivotia.cnc.expcore.program.MappedByteBufferProgram;
import com.brivotia.cnc.expcore.program.transformation.ProgramTag;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Concrete program backed by a file through MappedByteBufferProgram, with its own mutable list of
 * tags. Its name is either passed in or taken from the file name without its extension.
 */
public class CutControlProgramImpl extends MappedByteBufferProgram implements CutControlProgram {

    private final List<ProgramTag> tags;

    public CutControlProgramImpl(File file) throws IOException {
        super(file);
        this.tags = new ArrayList<>();
        setName(FileUtils.getFileNameWithoutExtension(file));
    }

    public CutControlProgramImpl(File file, String name) throws IOException {
        super(file);
        this.tags = new ArrayList<>();
        setName(name);
    }

    @Override
    public List<ProgramTag> getTags() {
        // Returns the field itself, so tags are added or removed by changing this list directly.
        return tags;
    }
}
