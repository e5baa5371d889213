package com.brivotia.cnc.expcore.program;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivotia.cnc.expcore.gcode.GCodeAnalyzer;
import com.brivotia.cnc.expcore.program.transformation.ProgramTransformBase;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A program file is read line by line whatever its line ends, and a transform writes it out again line by line
 * with the analyzer in step.
 */
class ProgramFileTest {

    @TempDir
    Path folder;

    @Test
    void linesSplitAtEveryKindOfLineEnd() throws Exception {
        MappedByteBufferProgram unix = program("unix.nc", "G21\nG0 X1\n\nG1 Y2\n");
        assertEquals(List.of("G21", "G0 X1", "", "G1 Y2"), unix.stream().map(ProgramLine::content).toList());
        assertEquals(4, unix.get(3).lineNumber());
        assertEquals("unix.nc", unix.getFile().getName());

        assertEquals(List.of("G21", "G0 X1", "M30"), contents(program("dos.nc", "G21\r\nG0 X1\r\nM30")));
        assertEquals(List.of("G21", "G0 X1", "M30"), contents(program("mac.nc", "G21\rG0 X1\rM30\r")));
    }

    @Test
    void transformCopiesEachLineWithTheAnalyzerOnIt() throws Exception {
        ProgramTransformBase transform = new ProgramTransformBase() {
            @Override
            protected void processLine(ProgramLine line, GCodeAnalyzer analyzer, PrintWriter writer) {
                writer.println(String.format(Locale.ROOT, "%s (%d X%.1f)", line.content(), analyzer.getLineNumber(),
                        analyzer.getPosition().x));
            }
        };
        File result = transform.process(program("in.nc", "G90 G0 X1 Y0 Z0\nG91 G1 X2.5\nG1 X-1\n"));

        assertEquals(List.of("G90 G0 X1 Y0 Z0 (1 X1.0)", "G91 G1 X2.5 (2 X3.5)", "G1 X-1 (3 X2.5)"),
                Files.readAllLines(result.toPath()));
    }

    private MappedByteBufferProgram program(String name, String text) throws Exception {
        Path file = folder.resolve(name);
        Files.writeString(file, text);
        return new MappedByteBufferProgram(file.toFile());
    }

    private static List<String> contents(Program program) {
        return program.stream().map(ProgramLine::content).toList();
    }
}
