/*
 * Loads a program file fully into memory by overriding readProgram from BaseProgramService: every
 * line is read as text and the list, with the file, name and type, is handed to InMemoryProgram.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.program;

import com.brivotia.cnc.machines.firecontrol.core.program.InMemoryProgram;
import com.brivotia.cnc.machines.firecontrol.core.program.MutableProgram;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InMemoryProgramService extends BaseProgramService {

    private final Logger logger = LogManager.getLogger(InMemoryProgramService.class);

    @Inject
    public InMemoryProgramService() {
        super();
    }

    @Override
    protected MutableProgram readProgram(File file, String name, ProgramType type) {
        // FileReader decodes with the platform default charset, and try-with-resources closes the
        // reader on both success and failure.
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
            // Line terminators are stripped and the whole file is held in the list.
            List<String> lines = bufferedReader
                    .lines()
                    .collect(Collectors.toList());

            return new InMemoryProgram(file, name, type, lines);
        } catch (IOException e) {
            // The IOException is logged and rethrown unchecked, with the original as its cause.
            logger.error(e);
            throw new RuntimeException(e);
        }
    }
}
