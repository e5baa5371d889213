/*
 * Unit tests of the program rules with no machine or UI: parsing a program file into coordinate
 * systems, spindle speeds and tool info, limiting spindle speeds with SpindleGuardTransform, and
 * building the facing tool path with FacingParametersEstimator. Each program is written as lines
 * to a temporary .nc file, which is deleted when the JVM exits.
 */
package com.brivotia.cnc.cutcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brivotia.cnc.cutcontrol.model.CutControlProgramImpl;
import com.brivotia.cnc.cutcontrol.model.ProgramToolInfo;
import com.brivotia.cnc.cutcontrol.program.FacingParametersEstimator;
import com.brivotia.cnc.cutcontrol.program.SpindleGuardTransform;
import com.brivotia.cnc.cutcontrol.service.ProgramParsingService;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.geometry.Corner;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** The program rules: what parsing reads from a program, the spindle guard, and the facing tool path. */
class ProgramRulesTest {

    private static CutControlProgramImpl program(String... lines) throws Exception {
        File file = Files.createTempFile("program", ".nc").toFile();
        file.deleteOnExit();
        Files.write(file.toPath(), List.of(lines));
        return new CutControlProgramImpl(file);
    }

    @Test
    void parsingCollectsSortedCoordinateSystemsSpindleSpeedsAndTheToolComment() throws Exception {
        CutControlProgramImpl program = program(
                "(T3 D=0.25 CR=0.125 - ZMIN=-0.5 - ball end mill)",
                "G56 G0 X1", "S12000 M3", "G54 G1 X2 F20", "S6000", "G56 S12000");
        new ProgramParsingService().parseProgram(program);
        assertEquals(List.of(GrblCoordinateSystem.G54, GrblCoordinateSystem.G56), program.getCoordinateSystems());
        assertEquals(List.of(6000f, 12000f), program.getSpindleSpeeds());
        // The tool comment gives number 3, diameter 0.25, corner radius 0.125, ZMIN -0.5 and the
        // name after the last dash.
        assertEquals(new ProgramToolInfo("ball end mill", 3, 0.25, 0.125, -0.5), program.getToolInfo());
    }

    @Test
    void aToolCommentWithoutADiameterGivesNoToolInfo() throws Exception {
        // An empty D= is enough to drop the tool info, and with no G54 to G59 word the coordinate
        // system list is empty.
        CutControlProgramImpl program = program("(T1 D= CR=0.1 - ZMIN=-1 - flat)", "G0 X0");
        new ProgramParsingService().parseProgram(program);
        assertNull(program.getToolInfo());
        assertEquals(List.of(), program.getCoordinateSystems());
    }

    @Test
    void spindleGuardLowersOnlySpeedsAboveTheLimit() throws Exception {
        SpindleGuardTransform guard = new SpindleGuardTransform(8000);
        File guarded = guard.process(program("G0 X1", "M3 S12000", "S8000", "S500 G4 P1"));
        List<String> lines = Files.readAllLines(guarded.toPath());
        assertEquals("G0 X1", lines.get(0));
        // Words are compared as tokens, so only M3 and the lowered S8000 are checked here, not
        // their spacing.
        assertEquals(List.of("M3", "S8000"), List.of(lines.get(1).split(" ")));
        // S8000 equals the limit and S500 is below it, so both lines stay as they are.
        assertEquals(List.of("S8000", "S500 G4 P1"), lines.subList(2, 4));
        assertEquals("8000", guard.getTag().getValue());
    }

    private static String path(List<Vector3f> vertices) {
        // Adding 0f turns -0.0 into 0.0, so mirrored zeros print as 0.00. Locale.ROOT keeps the
        // decimal point.
        return String.join(" ", vertices.stream().map(v -> String.format(Locale.ROOT, "(%.2f,%.2f)", v.x + 0f, v.y + 0f)).toList());
    }

    @Test
    void facingPlungesOutsideTheCornerAndStepsOverUntilTheToolLeavesTheStock() {
        // stock 3 wide (X) and 1 long (Y), tool 0.5, offset 0.1, step over 0.4, from the front left corner along X
        List<Vector3f> path = new FacingParametersEstimator(Axis.X, Corner.FRONT_LEFT, 3, 1, 0.1f, 0.5f, 0.4f)
                .generatePathVertices();
        // The far end X is 3 + 0.1 + 0.25 = 3.35, and the return X is -0.35. Rows step 0.4 in Y,
        // and the row at 0.8 is the last, since its tool edge at 1.05 passes the stock length of
        // 1.
        assertEquals("(-1.10,0.00) (3.35,0.00) (3.35,0.40) (-0.35,0.40) (-0.35,0.80) (3.35,0.80)", path(path));
        // from the back right corner along Y everything mirrors: plunge behind, face to -Y, step to -X
        List<Vector3f> mirrored = new FacingParametersEstimator(Axis.Y, Corner.BACK_RIGHT, 1, 3, 0.1f, 0.5f, 0.4f)
                .generatePathVertices();
        assertEquals("(0.00,1.10) (0.00,-3.35) (-0.40,-3.35) (-0.40,0.35) (-0.80,0.35) (-0.80,-3.35)", path(mirrored));
    }
}
