/*
 * Tests for how GcodeUtils cleans raw lines for sending, splits a command into words, and picks
 * out the motion mode, units and axis values.
 */
package com.brivotia.cnc.core.base.gcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivotia.cnc.core.base.program.BasicProgramLine;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The cleaning and splitting of program lines before they are sent to the machine or read for moves and units.
 */
class GcodeUtilsTest {

    @Test
    void linesAreCleanedOfCommentsAndSpacesBeforeTheyAreSent() {
        // Comments in parentheses and after a semicolon are dropped, spaces are removed and
        // letters are upper-cased.
        assertEquals("G1X10Y2", GcodeUtils.cleanCommand("g1 x10 (move right) y2 ; to the corner"));
        // A leading % is stripped, leaving only the command.
        assertEquals("M30", GcodeUtils.cleanCommand("%M30"));
        assertEquals("", GcodeUtils.cleanCommand("(only a comment)"));

        BasicProgramLine line = new BasicProgramLine(7, "g0 z5 (lift)");
        // The line's sendable form is its cleaned command followed by a newline.
        assertEquals("G0Z5\n", line.getExecutableCommand());
        assertFalse(new BasicProgramLine(8, "; note").isExecutable());
        // A comment-only line is not executable, and its sendable text is empty rather than a bare
        // newline.
        assertEquals("", new BasicProgramLine(8, "; note").getExecutableCommand());
    }

    @Test
    void commandsSplitIntoWordsThatGiveMovementUnitsAndValues() {
        // A split happens before each letter, but a $J= jog line stays one word.
        assertEquals(List.of("G1", "X10.5", "Y-2", "F300"), GcodeUtils.splitCommandIntoWords("G1X10.5Y-2 F300"));
        assertEquals(List.of("$J=G91X1"), GcodeUtils.splitCommandIntoWords("$J=G91X1"));

        assertEquals(Word.G2, GcodeUtils.getMovementType(List.of("G02", "X1", "Y1", "I1")));
        // G02 is read as G2. When a line has several motion words, the last one wins.
        assertEquals(Word.G1, GcodeUtils.getMovementType(List.of("G0", "G1")));
        assertEquals(Word.UNKNOWN, GcodeUtils.getMovementType(List.of("X1")));

        // The first unit word found decides the units, and lower case counts: "g20" wins over the
        // later G21.
        assertEquals(Word.G20, GcodeUtils.getProgramUnits(List.of("(setup)", "G90", "g20 G0 X1", "G21")));
        assertEquals(Word.G21, GcodeUtils.getProgramUnits(List.of("G0 X1", "G21 (mm)")));
        assertEquals(Word.UNKNOWN, GcodeUtils.getProgramUnits(List.of("G0 X1")));

        assertEquals(Map.of("X", 10.0, "Y", 2.5), GcodeUtils.mapWords(List.of("G1", "X10", "Y2.5", "F100"), "X", "Y"));
        // A letter with no number after it cannot be parsed as a value.
        assertThrows(NumberFormatException.class, () -> GcodeUtils.mapWords(List.of("X"), "X"));
    }
}
