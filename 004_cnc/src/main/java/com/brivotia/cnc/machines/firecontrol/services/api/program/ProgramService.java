/*
 * Parses a File into a Program of a given ProgramType, with the display filename passed
 * separately, then validates a Program into a ProgramValidationState or checks it against firmware
 * postprocessor requirements to get a ProgramCompatibility.
 */
package com.brivotia.cnc.machines.firecontrol.services.api.program;

import com.brivotia.cnc.machines.firecontrol.config.json.FirmwarePostprocessorCompatibility;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramCompatibility;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramValidationState;

import java.io.File;

public interface ProgramService {
    Program parseProgram(File programFile, String filename, ProgramType programType);
    ProgramValidationState validateProgram(Program program);
    ProgramCompatibility checkCompatibility(Program program, FirmwarePostprocessorCompatibility requirements);
}
