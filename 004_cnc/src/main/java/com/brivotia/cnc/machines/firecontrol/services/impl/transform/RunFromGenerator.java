package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.utils.FileUtils;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import java.io.File;
import java.nio.file.Paths;

/**
 * Base for generators that produce a G-code program containing a subset of the selected file's
 * G-code commands, stored in a temporary file.
 */
public abstract class RunFromGenerator {

    private static final String TEMP_DIR = System.getProperty("java.io.tmpdir");
    private static final String PREFIX = "RUNFROM - ";

    protected final ProgramModel programModel;

    public RunFromGenerator(ProgramModel programModel) {
        this.programModel = programModel;
    }

    /**
     * Creates a program pointer to point to a temporary file with the added prefix.
     *
     * @return A program pointer.
     */
    protected ProgramPointer createProgramPointer() {
        // Set the name to RUNFROM - while not double adding the prefix.
        String name = this.programModel.getProgram().getName();
        // A run-from program built from another run-from program keeps a single prefix.
        if (!name.startsWith(PREFIX)) {
            name = PREFIX + name;
        }

        // Create a temp file and link a new program pointer to it.
        File file = Paths.get(TEMP_DIR, FileUtils.generateRandomFileName()).toFile();
        // Only a path is made here and the file is written later. deleteOnExit removes it when the
        // JVM exits normally.
        file.deleteOnExit();

        return new ProgramPointer(file, name, ProgramType.RUN_FROM_LINE);
    }
}
