package com.brivotia.cnc.expcore.program.transformation;

import com.brivotia.cnc.expcore.program.Program;

import java.io.File;
import java.io.IOException;

public interface ProgramTransform {
	/**
	 * Processes the input program and writes it to a temporary file, which is returned.
	 *
	 * @param program Program to parse and process
	 * @return File containing the resultant program
	 */
	File process(Program program) throws IOException;

	ProgramTag getTag();
}
