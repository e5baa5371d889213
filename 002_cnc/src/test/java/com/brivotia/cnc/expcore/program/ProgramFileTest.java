/*
 * Tests that a file-backed program splits its text into lines at LF, CRLF and lone CR line ends,
 * and numbers those lines from one.
 */
package com.brivotia.cnc.expcore.program;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A program file is read line by line whatever its line ends.
 */
class ProgramFileTest {

    /**
     * JUnit supplies a new empty folder for this test and deletes it afterwards.
     */
    @TempDir
    Path folder;

    @Test
    void linesSplitAtEveryKindOfLineEnd() throws Exception {
        MappedByteBufferProgram unix = program("unix.nc", "G21\nG0 X1\n\nG1 Y2\n");
        // A blank line in the middle is kept as an empty line, but the trailing LF does not add an
        // empty last line.
        assertEquals(List.of("G21", "G0 X1", "", "G1 Y2"), unix.stream().map(ProgramLine::content).toList());
        assertEquals(4, unix.get(3).lineNumber());
        assertEquals("unix.nc", unix.getFile().getName());

        assertEquals(List.of("G21", "G0 X1", "M30"), contents(program("dos.nc", "G21\r\nG0 X1\r\nM30")));
        // A lone CR counts as a line end, and a trailing CR adds no extra line.
        assertEquals(List.of("G21", "G0 X1", "M30"), contents(program("mac.nc", "G21\rG0 X1\rM30\r")));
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
