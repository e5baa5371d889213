/*
 * Writes small program texts to a temporary file in ISO-8859-1 and runs them through the
 * mapped-buffer program service to check line splitting, what is read from the program (speed,
 * postprocessor version, unit, THC use, the first IHS sequence, dimensions), validation order, and
 * the firmware compatibility check. Each parse writes the same p.nc, so each Program must be used
 * before the next parse overwrites the file.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.program;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.machines.firecontrol.config.json.FirmwarePostprocessorCompatibility;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramCompatibility;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramValidationState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** How a program file is read, described and validated (the program service the program model uses). */
class ProgramServiceRulesTest {
    private final MappedByteBufferProgramService service = new MappedByteBufferProgramService();

    @TempDir
    Path folder;

    private Program parse(String text) throws Exception {
        // ISO-8859-1 writes one byte per character, so the file bytes match the text exactly.
        File file = Files.writeString(folder.resolve("p.nc"), text, StandardCharsets.ISO_8859_1).toFile();
        return service.parseProgram(file, "p", ProgramType.ORIGINAL);
    }

    @Test
    void linesEndAtLfCrLfOrCrAndATrailingNewlineAddsNoLine() throws Exception {
        // The three line breaks used in turn are CRLF, CR and LF; the final LF closes M30 without
        // adding an empty fifth line.
        Program program = parse("G20\r\nG1 X1.\rG1 X2.\nM30\n");
        assertEquals(java.util.List.of("G20", "G1 X1.", "G1 X2.", "M30"), program.stream().map(ProgramLine::getText).toList());
    }

    @Test
    void readsSpeedPostprocessorUnitThcAndTheFirstIhsSequence() throws Exception {
        // The speed comes from the (PS45.5) comment and the version 1.2 from (v1.2-fc); G21 then
        // G20 ends in inches; H0 and H1 mark the program as THC managed.
        Program program = parse(String.join("\n", "(PS45.5)", "(v1.2-fc)", "G21 G90", "G20", "H0", "G0 X1. Y1.",
                "G92 Z0.", "G38.2 Z-5. F50.", "G92 Z0.", "G0 Z0.02", "G92 Z0.", "G0 Z0.15", "M3", "G4 P0.7",
                "G1 Z0.06 F50.", "H1", "G1 X3. Y1. F45.5", "M5", "H0", "G92 Z0.", "G92 Z0.", "G0 Z0.5", "M30"));
        assertEquals(45.5, program.getSpeed());
        assertEquals(1.2, program.getPostprocessorVersion());
        assertEquals(Unit.INCH, program.getUnit(), "the last unit word wins");
        assertTrue(program.isThcManaged());
        // In the first IHS sequence, the value after the second G92 Z is the backlash and the one
        // after the third G92 Z is the pierce height; the later G92 Z lines after M5 are not read.
        assertEquals(0.02, program.getIhsBacklash(), "after the 2nd G92 Z");
        assertEquals(0.15, program.getPierceHeight(), "after the 3rd G92 Z");
        assertEquals(0.7, program.getPierceDelay());
        // The cut height is the Z of the first feed move after M3, and the pierce delay is the P
        // of the G4 dwell.
        assertEquals(0.06, program.getCutHeight(), "after the 3rd G92 Z and the M3");
        assertTrue(program.isIhsBacklashPresent() && program.isPierceHeightPresent() && program.isCutHeightPresent()
                && program.isPierceDelayPresent());
        // Width is taken over X from 1 to 3, giving 2 inches.
        assertEquals(2.0, program.getDimensions().getWidth().toInches(), 1e-9);
    }

    @Test
    void validationRefusesLineNumbersCutterCompensationAndAMissingSpeedInThatOrder() throws Exception {
        assertEquals(ProgramValidationState.OK, service.validateProgram(parse("(PS10)\nG1 X1. F10.")));
        // N10 is a line number and is refused first, ahead of G41 and the missing speed on the
        // same program.
        assertEquals(ProgramValidationState.ERROR_UNSUPPORTED_POSTPROCESSOR_MACH3,
                service.validateProgram(parse("G1 X1. F10.\nN10 G41 X1.")));
        // The compensation check matches the G42 inside the parenthesised comment, so this program
        // is refused even though its speed is present.
        assertEquals(ProgramValidationState.ERROR_UNSUPPORTED_COMPENSATION_TYPE,
                service.validateProgram(parse("(PS10)\nG1 X1. F10. (no G42 here)")));
        assertEquals(ProgramValidationState.ERROR_NO_SPEED_VALUE, service.validateProgram(parse("G1 X1. F10.")));
        // A speed of zero counts as missing.
        assertEquals(ProgramValidationState.ERROR_NO_SPEED_VALUE, service.validateProgram(parse("(PS0)\nG1 X1. F10.")));
    }

    @Test
    void postprocessorVersionIsCompatibleWithinTheFirmwaresBoundsBothIncluded() throws Exception {
        // The bounds checked are the firmware's lowest and highest supported versions; a version
        // equal to both is compatible.
        Program program = parse("(v1.2-sc)\n(PS10)");
        assertEquals(ProgramCompatibility.COMPATIBLE,
                service.checkCompatibility(program, new FirmwarePostprocessorCompatibility(1.2, 1.2)));
        assertEquals(ProgramCompatibility.POST_PROCESSOR_VERSION_TOO_LOW,
                service.checkCompatibility(program, new FirmwarePostprocessorCompatibility(1.3, 2.0)));
        assertEquals(ProgramCompatibility.POST_PROCESSOR_VERSION_TOO_HIGH,
                service.checkCompatibility(program, new FirmwarePostprocessorCompatibility(0.5, 1.1)));
        // Only one digit is read on each side of the dot, so 10.1 does not parse and the version
        // stays 0.0.
        assertEquals(0.0, parse("(v10.1-fc)").getPostprocessorVersion(), "one digit each side of the dot");
    }

    @Test
    void aSpeedCommentWithoutDigitsIsAMissingSpeedNotAFailedRead() throws Exception {
        // An empty speed comment yields the missing speed state rather than an exception.
        assertEquals(ProgramValidationState.ERROR_NO_SPEED_VALUE, service.validateProgram(parse("(PS)\nG1 X1. F10.")));
    }
}
