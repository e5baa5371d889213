/*
 * Gives transforms a default pipeline: process writes to a new temp file through a PrintWriter,
 * and processProgram walks the program line by line. It advances one GCodeAnalyzer per line before
 * calling processLine. By default each line's content is copied unchanged; subclasses override
 * processLine or processProgram. The writer is closed before the file is returned.
 */
package com.brivotia.cnc.expcore.program.transformation;

import com.brivotia.cnc.expcore.gcode.GCodeAnalyzer;
import com.brivotia.cnc.expcore.program.Program;
import com.brivotia.cnc.expcore.program.ProgramLine;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.util.Random;

public abstract class ProgramTransformBase implements ProgramTransform {
	private static final String PREFIX = "ls-";

	@Override
	public File process(Program program) throws IOException {
		File file = generateRandomFile();

		try (PrintWriter writer = new PrintWriter(file)) {
			processProgram(program, writer);
		}

		return file;
	}

	protected void processProgram(Program program, PrintWriter writer) {
		GCodeAnalyzer analyzer = new GCodeAnalyzer(program);

		for (ProgramLine programLine : program) {
			analyzer.next();
			processLine(programLine, analyzer, writer);
		}
	}

	protected void processLine(ProgramLine programLine, GCodeAnalyzer analyzer, PrintWriter writer) {
		writer.println(programLine.content());
	}

	@Override
	public ProgramTag getTag() {
		return new ProgramTag("UNKNOWN TRANSFORM", "");
	}

	/**
	 * The name is "ls-" plus a random 64-bit value in hex, placed under java.io.tmpdir. The file
	 * is not created here (the PrintWriter in process creates it), only marked for deletion when
	 * the JVM exits.
	 */
	protected static File generateRandomFile() {
		String tempRoot = System.getProperty("java.io.tmpdir");
		String fileName = Long.toHexString(new Random().nextLong());
		File file = Paths.get(tempRoot, PREFIX + fileName).toFile();
		file.deleteOnExit();

		return file;
	}
}
