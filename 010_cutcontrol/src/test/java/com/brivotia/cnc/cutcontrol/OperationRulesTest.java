/*
 * Unit tests run MR1 operations on a ScriptedGrbl device and check the commands it receives in
 * grbl.received. run() connects on first use, starts the operation and waits up to 10 seconds for
 * success or a GRBL error. Probing answers are queued with touch in the order the operation's
 * probing moves take them, and the probe settings are in inches, as the G20 commands show.
 */
package com.brivotia.cnc.cutcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.cutcontrol.model.CutControlProgramImpl;
import com.brivotia.cnc.cutcontrol.model.json.TouchProbeSettings;
import com.brivotia.cnc.cutcontrol.mr1.MR1MachineHandler;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The MR1 operations' rules, on a machine in the test that answers at once: what they compute and send. */
class OperationRulesTest {
    // retract, seek rate, max seek, corner box, corner depth, boss buffer, ball tip 0.08, shaft flex 0.002, boss 1, boss clearance
    private static final TouchProbeSettings PROBE = new TouchProbeSettings(0.05, 5, 1, 0.5, 0.25, 0.25, 0.08, 0.002, 1, 0.25);
    /**
     * A new device and handler for each test, so received starts empty.
     */
    private final ScriptedGrbl grbl = new ScriptedGrbl();
    private final MR1MachineHandler mr1 = new MR1MachineHandler(grbl.device());

    @AfterEach
    void disconnect() {
        mr1.disconnect();
    }

    /** Runs the operation; gives "ok" or the error code and command it failed with. */
    private String run(GrblOperation operation) throws Exception {
        if (!mr1.isConnected()) {
            mr1.connect(20);
        }
        // Either callback completes the future; get throws on timeout if neither fires.
        CompletableFuture<String> result = new CompletableFuture<>();
        operation.setOnSuccess(() -> result.complete("ok"))
                .setOnGrblError(e -> result.complete("error " + e.code() + " " + e.command()))
                .start();
        return result.get(10, TimeUnit.SECONDS);
    }

    private static double[] at(double x, double y, double z) {
        return new double[]{x, y, z};
    }

    @Test
    void cornerProbingSetsEachAxisAtTheTouchCorrectedForTipRadiusFlexAndOvershoot() throws Exception {
        grbl.touch(at(0, 0, -0.99), at(0, 0, -0.99)).touch(at(0, 0, -1), at(0, 0, -1.001))      // Z
                .touch(at(-1.99, 0, 0), at(-1.99, 0, 0)).touch(at(-2, 0, 0), at(-2.001, 0, 0))     // toward -X
                .touch(at(0, 2.99, 0), at(0, 2.99, 0)).touch(at(0, 3, 0), at(0, 3.001, 0));        // toward +Y
        assertEquals("ok", run(mr1.cornerProbingOperation(PROBE, GrblCoordinateSystem.G55, -1, 1)));
        // P2 writes to G55, the system passed; -0.04 is half the 0.08 ball tip and 0.002 the shaft
        // flex from PROBE.
        assertTrue(grbl.received.containsAll(List.of("G20 G10 P2 L20 Z0.0040",         // -1.001 - -1 + 0.005
                "G20 G10 P2 L20 X0.0420",                                            // -(-0.04 + 0.002 - 0.005) - 2.001 + 2
                "G20 G10 P2 L20 Y-0.0420", "G90 G0 X0 Y0")), grbl.received.toString());     // -0.04 + 0.002 - 0.005 + 3.001 - 3
    }

    @Test
    void axisProbingTowardPlusXCorrectsForTheOvershootAsTheCornerDoes() throws Exception {
        grbl.touch(at(1.99, 0, 0), at(1.99, 0, 0)).touch(at(2, 0, 0), at(2.001, 0, 0));
        // RIGHT probes toward +X, and the result mirrors the corner's -X case: X-0.0420.
        assertEquals("ok", run(mr1.axisProbingOperation(PROBE, GrblCoordinateSystem.G55, Direction.RIGHT)));
        assertTrue(grbl.received.contains("G20 G10 P2 L20 X-0.0420"), grbl.received.toString());
    }

    @Test
    void boreAndBossProbingMakeTheMidpointOfTheTouchedWallsTheWorkZero() throws Exception {
        grbl.wco = at(0.5, -0.5, 0);
        // The same eight touches are queued twice, once for the bore and once for the boss, which
        // take them in the orders given.
        for (int i = 0; i < 2; i++) {       // bore: +X, -X, +Y, -Y; boss: +X, -X, -Y, +Y
            grbl.touch(at(3, 0, 0), at(3, 0, 0)).touch(at(3, 0, 0), at(3, 0, 0))
                    .touch(at(1, 0, 0), at(1, 0, 0)).touch(at(1, 0, 0), at(1, 0, 0))
                    .touch(at(0, -1, 0), at(0, -1, 0)).touch(at(0, -1, 0), at(0, -1, 0))
                    .touch(at(0, -3, 0), at(0, -3, 0)).touch(at(0, -3, 0), at(0, -3, 0));
        }
        // Walls at X 3 and 1 and Y -1 and -3 give the midpoint X 2, Y -2, which G10 L20 with P0
        // sets as zero in the active G54.
        assertEquals("ok", run(mr1.boreProbingOperation(PROBE, GrblCoordinateSystem.G54, 23.62, 23.62)));
        List<String> bore = new ArrayList<>(grbl.received);
        assertTrue(bore.containsAll(List.of("G90 G38.2 X23.0200 F5.00", "G90 G38.2 Y-23.0200 F5.00",   // 0.1 in short of the soft limits
                "G90 G38.3 X1.5000 F40.00", "G90 G38.3 Y-1.5000 F40.00", "G54 G10 P0 L20 X0 Y0")), bore.toString());
        // Cleared so only the boss's commands are checked.
        grbl.received.clear();
        assertEquals("ok", run(mr1.bossProbingOperation(PROBE, GrblCoordinateSystem.G54)));
        assertTrue(grbl.received.containsAll(List.of("G90 G38.3 X1.5000 F40.00", "G90 G38.3 Y-1.5000 F40.00",
                "G54 G10 P0 L20 X0 Y0")), grbl.received.toString());
    }

    @Test
    void programCheckSendsTheFirst250LinesCleanedAndSkipsEmptyOnes() throws Exception {
        // The first line loses its comments and spaces and is upper-cased to G1X1; the
        // comment-only line and % clean to nothing and are skipped.
        List<String> lines = new ArrayList<>(List.of("g1 x1 (go) ; end", "(comment only)", "%"));
        for (int i = 0; i < 300; i++) {
            lines.add("G0 X" + i);
        }
        File file = Files.createTempFile("check", ".nc").toFile();
        file.deleteOnExit();
        Files.write(file.toPath(), lines);
        assertEquals("ok", run(mr1.programCheckOperation(new CutControlProgramImpl(file))));
        // The lines between the two $C commands, which turn GRBL's check mode on and off.
        List<String> checked = grbl.received.subList(grbl.received.indexOf("$C") + 1, grbl.received.lastIndexOf("$C"));
        assertEquals("G1X1", checked.get(0));
        // Of the first 250 file lines, 3 are header lines of which only one is sent, plus 247 G0
        // lines X0 to X246: 248 in all.
        assertEquals(248, checked.size());
        assertEquals("G0X246", checked.get(247));
    }
}
