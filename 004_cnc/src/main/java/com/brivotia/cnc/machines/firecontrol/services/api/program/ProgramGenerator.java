package com.brivotia.cnc.machines.firecontrol.services.api.program;

import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Both forms have defaults, so an implementation overrides only the one it supports: a whole file
 * or lines for a loaded program.
 */
public interface ProgramGenerator {
    /**
     * Generates a new program file. The default returns an empty file path.
     * @param generatedData data used to generate the program
     */
    default File generateProgram(GeneratedData generatedData) {
        return new File("");
    }

    /**
     * Generates program lines at runtime. The default returns no lines.
     * @param generatedData data used to generate the program
     */
    default List<String> generateProgram(GeneratedData generatedData, Program program) {
        // The empty list is immutable, so callers must copy it before adding lines.
        return Collections.emptyList();
    }

}
