/*
 * Identifies a program by file, name and type without holding its lines.
 */
package com.brivotia.cnc.machines.firecontrol.core.program;

import com.brivotia.cnc.core.base.utils.FileUtils;
import lombok.AllArgsConstructor;
import lombok.Value;
import lombok.experimental.NonFinal;

import java.io.File;

@Value
@NonFinal
@AllArgsConstructor
public class ProgramPointer {
    File file;

    String name;

    ProgramType type;

    /**
     * Derives the name from the file name without its extension and treats the program as
     * ORIGINAL.
     */
    public ProgramPointer(final File file) {
        this.file = file;
        this.name = FileUtils.getFileNameWithoutExtension(file);
        this.type = ProgramType.ORIGINAL;
    }
}
