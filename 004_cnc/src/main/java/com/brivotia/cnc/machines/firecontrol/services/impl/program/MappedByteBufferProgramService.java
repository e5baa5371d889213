/*
 * Overrides readProgram from BaseProgramService by handing the file, name and type to the
 * MappedByteBufferProgram constructor; no lines are read here.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.program;

import com.brivotia.cnc.machines.firecontrol.core.program.MappedByteBufferProgram;
import com.brivotia.cnc.machines.firecontrol.core.program.MutableProgram;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappedByteBufferProgramService extends BaseProgramService {

    private final Logger logger = LogManager.getLogger(MappedByteBufferProgramService.class);

    @Inject
    public MappedByteBufferProgramService() {
        super();
    }

    @Override
    protected MutableProgram readProgram(File file, String name, ProgramType type) {
        try {
            return new MappedByteBufferProgram(file, name, type);
        } catch (IOException e) {
            // An IOException from the constructor is logged and rethrown unchecked, with the
            // original as its cause.
            logger.error(e);
            throw new RuntimeException(e);
        }
    }
}
