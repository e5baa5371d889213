/*
 * Parses small programs with the real program service and feeds them to the rotation, scaling,
 * translation, dry run and straight cut generators, then checks the written lines word by word
 * with a regex, so word order and spacing do not matter. Rotation, scaling and translation return
 * lines and keep a prefix that names the transform and accumulates across calls until
 * initialize(); dry run and straight cut write a file and return a pointer with its name and type.
 * Worked coordinates in each test are derived from the program's bounds, the factors and the
 * offsets given.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.program.RotationData;
import com.brivotia.cnc.core.base.program.ScalingData;
import com.brivotia.cnc.core.base.program.TranslationData;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.core.toolpath.ToolPathGenerator;
import com.brivotia.cnc.machines.firecontrol.core.transform.StraightCutData;
import com.brivotia.cnc.machines.firecontrol.services.impl.program.MappedByteBufferProgramService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules of the program transforms: what each generator writes for a given program. */
class TransformGeneratorRulesTest {
    /**
     * One letter followed by an optional minus and digits or dots; a word like F100. is read as
     * 100.
     */
    private static final Pattern WORD = Pattern.compile("([A-Z])(-?[\\d.]+)");

    @TempDir
    Path folder;

    private Program program(String name, String... lines) throws Exception {
        Path file = Files.write(folder.resolve(name + ".nc"), List.of(lines));
        return new MappedByteBufferProgramService().parseProgram(file.toFile(), name, ProgramType.ORIGINAL);
    }

    /** The coordinate words of a written line, whatever their order. */
    private static Map<Character, Double> words(String line) {
        Map<Character, Double> words = new HashMap<>();
        // Spaces are removed first so "X 1." and "X1." give the same word; a letter repeated on a
        // line keeps its last value.
        Matcher m = WORD.matcher(line.replace(" ", ""));
        while (m.find()) {
            words.put(m.group(1).charAt(0), Double.parseDouble(m.group(2)));
        }
        return words;
    }

    private static void assertWords(String line, char[] letters, double... values) {
        Map<Character, Double> words = words(line);
        for (int i = 0; i < letters.length; i++) {
            // Each expected value is compared with a 1e-4 tolerance, and the failure message names
            // the letter and the line.
            assertEquals(values[i], words.get(letters[i]), 1e-4, letters[i] + " in " + line);
        }
    }

    @Test
    void rotationTurnsPointsClockwiseAboutTheProgramCentreAndNamesTheTotalAngle() throws Exception {
        RotationGenerator rotation = new RotationGenerator(new ToolPathGenerator());
        Program part = program("part", "G20", "G0 X0. Y0.", "   M3", "G1 X2. Y1. F10.", "M5");
        List<String> turned = rotation.generateProgram(new RotationData(90), part);
        assertEquals("M3", turned.get(2), "lines without coordinates are copied, leading spaces dropped");
        // The points span X 0 to 2 and Y 0 to 1, so the centre is (1, 0.5); (0, 0) is (-1, -0.5)
        // from it, which turns clockwise to (-0.5, 1) and gives (0.5, 1.5).
        assertWords(turned.get(1), new char[]{'X', 'Y'}, 0.5, 1.5);       // about the centre (1, 0.5)
        // (2, 1) is (1, 0.5) from the centre, which turns to (0.5, -1) and gives (1.5, -0.5); the
        // feed rate is not changed.
        assertWords(turned.get(3), new char[]{'X', 'Y', 'F'}, 1.5, -0.5, 10);
        rotation.generateProgram(new RotationData(360), part);
        // The prefix keeps the running total, 90 plus 360 is 450, and shows it reduced to 90.0
        // degrees.
        assertEquals("90.0\u00b0 ROTATE - ", rotation.getPrefix(), "450 degrees in all");
        rotation.initialize();
        assertEquals("", rotation.getPrefix());
    }

    @Test
    void scalingScalesEndpointsAndArcCentresAboutZeroAndKeepsTheMissingAxis() throws Exception {
        ScalingGenerator scaling = new ScalingGenerator();
        Program part = program("part", "G20", "G0 X1. Y1.", "G2 X3. Y1. I1. J0. F10.", "G1 Y3.");
        List<String> scaled = scaling.generateProgram(new ScalingData(2), part);
        assertWords(scaled.get(1), new char[]{'X', 'Y'}, 2, 2);
        // Endpoint and arc centre offsets are both multiplied by 2 about zero, while F stays 10.
        assertWords(scaled.get(2), new char[]{'X', 'Y', 'I', 'J', 'F'}, 6, 2, 2, 0, 10);
        // The line has only Y3., so the last X of 3 is carried over and scaled, giving X6 Y6.
        assertWords(scaled.get(3), new char[]{'X', 'Y'}, 6, 6);
        scaling.generateProgram(new ScalingData(1.5), part);
        // The first call's factor 2 and this call's 1.5 multiply to 3.000.
        assertEquals("3.000x SCALE - ", scaling.getPrefix(), "the factors multiply");
    }

    @Test
    void translationTakesTheOffsetInMillimetresForInchAndMillimetrePrograms() throws Exception {
        TranslationGenerator translation = new TranslationGenerator();
        // 25.4 mm is one inch; the offset is subtracted, so X moves by -1 inch and Y by +1 inch in
        // an inch program.
        TranslationData oneInch = new TranslationData(25.4, -25.4, "CENTER");
        List<String> inch = translation.generateProgram(oneInch, program("in", "G20", "G0 X2. Y2.", "G2 X4. Y2. I1. J0."));
        assertWords(inch.get(1), new char[]{'X', 'Y'}, 1, 3);
        assertWords(inch.get(2), new char[]{'X', 'Y', 'I', 'J'}, 3, 3, 1, 0);
        List<String> mm = translation.generateProgram(oneInch, program("mm", "G21", "G0 X50. Y0."));
        // In a millimetre program the same offset applies unconverted: 50 - 25.4 is 24.6 and 0 +
        // 25.4 is 25.4.
        assertWords(mm.get(1), new char[]{'X', 'Y'}, 24.6, 25.4);
        assertEquals("ORIGIN CENTER - ", translation.getPrefix());
    }

    @Test
    void dryRunDropsTorchThcAndLeadingZMovesAndNamesItOnce() throws Exception {
        Program part = program("part", "G20", "H0", "G0 Z1.", "M3", "H1", "G1 X1. F10.", "G1 X2. Z-0.1", "G92 Z0.", "M5");
        ProgramPointer dry = new DryRunGenerator().generateProgram(part);
        // Torch, THC, G92 and the Z-only rapid are dropped, while a cut move that also changes Z
        // is kept.
        assertEquals(List.of("G20", "G1 X1. F10.", "G1 X2. Z-0.1"), Files.readAllLines(dry.getFile().toPath()));
        assertEquals("part-DRY_RUN", dry.getName());
        assertEquals(ProgramType.DRY_RUN, dry.getType());
        Program again = program("part-DRY_RUN", "G1 X1.");
        // A name already ending in -DRY_RUN is not suffixed again.
        assertEquals("part-DRY_RUN", new DryRunGenerator().generateProgram(again).getName());
    }

    @Test
    void straightCutWithIhsProbesBeforePiercingAndCutsAlongTheSignedAxis() throws Exception {
        ProgramPointer cut = new StraightCutGenerator().generateProgram(
                new StraightCutData(true, Axis.Y, "50.00", "1500.00", "0.40", "-", Unit.MILLIMETER));
        // With probing on, the two G38 probe moves come before M3; the cut runs along Y with the
        // minus sign given, and the speed is appended as a (PS1500.00) comment.
        assertEquals(List.of("G21G90", "G0X0. Y0.", "H0", "G92Z0", "G38.2Z-5F50", "G38.4Z0.5F25", "G92Z0", "G0Z0.15",
                "M3", "G4P0.40", "G0Z0.080", "H1", "G1Y-50.00F1500.00", "H0", "M5", "G0Z1", "M30", "(PS1500.00)"),
                Files.readAllLines(cut.getFile().toPath()));
        assertEquals(ProgramType.STRAIGHT_CUT, cut.getType());
    }
}
