/*
 * Runs DefaultExecutionService against two fake wires: a program file is parsed, started, and the
 * test plays the machine and the THC module by feeding ok, error, alarm, status and hold lines,
 * then checks what was streamed and which finish, error, pause, reset or torch height events were
 * published. The service is built with anonymous ThcService and CrossfireService subclasses whose
 * device handler is set to handlers on these wires, so every command goes to machineWire and every
 * answer comes from the test. Streaming runs off the test thread, so checks poll with a
 * five-second wait, and a short sleep followed by an assertion shows that something did not
 * happen.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.program;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.base.device.module.ThcErrorCode;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.core.program.event.ExecutionErrorEventData;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireHandler;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.ThcHandler;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.ThcService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.Wire;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** How a program is streamed to the machine and how its answers end, stop or hold the run. */
class ExecutionServiceRulesTest {
    private final Wire machineWire = new Wire();
    private final Wire moduleWire = new Wire();
    private final CrossfireHandler machine = new CrossfireHandler(Wire.device("CrossFire", DeviceType.MACHINE), machineWire);
    private final ThcHandler module = new ThcHandler(Wire.device("LS-THC", DeviceType.MODULE), moduleWire);
    /**
     * The services get null constructor arguments and an instance initializer that sets their
     * device handler, so the execution service never opens a real connection.
     */
    private final DefaultExecutionService execution = new DefaultExecutionService(
            new ThcService(null, null) { { deviceHandler = module; } },                  // connected to these wires
            new CrossfireService(null, null) { { deviceHandler = machine; } });

    @TempDir
    Path folder;

    @BeforeAll
    static void toolkit() {
        Wire.toolkit();
    }

    /**
     * Writes the lines to p.nc in the temporary folder and parses them with the real program
     * service, so streaming works on a parsed program as in the application.
     */
    private Program program(String... lines) throws Exception {
        Path file = Files.write(folder.resolve("p.nc"), List.of(lines));
        return new MappedByteBufferProgramService().parseProgram(file.toFile(), "p", ProgramType.ORIGINAL);
    }

    private static void until(java.util.concurrent.Callable<Boolean> condition) {
        await().atMost(Duration.ofSeconds(5)).until(condition);
    }

    @Test
    void linesAreStreamedWhileTheyFitTheMachines128ByteBufferAndTheRunEndsWhenTheMachineStops() throws Exception {
        // The comment and empty line at the top give the program lines that must be skipped when
        // streaming.
        List<String> lines = new ArrayList<>(List.of("(cut)", ""));
        for (int i = 1; i <= 10; i++) {
            lines.add("G1 X" + i + ".000 Y1.000 F100.");                      // 18 bytes and a newline
        }
        List<Object> finished = new CopyOnWriteArrayList<>();
        execution.executionFinishedEvent().subscribe(finished::add);
        execution.start(program(lines.toArray(String[]::new)));
        // Lines are sent only while their bytes fit the machine's 128-byte buffer; six lines fit
        // and a seventh would overflow it, so sending stops at six.
        until(() -> machineWire.sent.size() == 6);                           // 6 * 19 = 114; a 7th would pass 128
        // The pause gives the streaming thread time to send a seventh line if it wrongly would, so
        // the next assertion can prove it did not.
        Thread.sleep(200);
        assertEquals(6, machineWire.sent.size());
        assertEquals("G1X1.000Y1.000F100.\n", machineWire.sent.get(0), "comments and empty lines are not sent");
        // One ok frees the bytes of the oldest line, which makes room for exactly one more.
        machineWire.feed("ok");
        until(() -> machineWire.sent.size() == 7);
        // Eight more acknowledgements (nine so far) free enough room for the last three lines,
        // bringing the total sent to ten.
        machineWire.feed("ok", "ok", "ok", "ok", "ok", "ok", "ok", "ok");
        until(() -> machineWire.sent.size() == 10);
        // The tenth ok acknowledges every line, but the machine still reports Run, so the run must
        // not finish yet.
        machineWire.feed("ok", "<Run|MPos:9.0000,1.0000,0.0000|FS:100,0>");
        Thread.sleep(200);
        assertTrue(finished.isEmpty(), "the last moves are planned, not done");
        // Only the Idle report after all lines are acknowledged ends the run.
        machineWire.feed("<Idle|MPos:10.0000,1.0000,0.0000|FS:0,0>");
        until(() -> finished.size() == 1);
    }

    @Test
    void anErrorStopsTheRunAtTheOldestUnacknowledgedLineButAnAlarmLockoutDoesNot() throws Exception {
        List<ExecutionErrorEventData> errors = new CopyOnWriteArrayList<>();
        execution.executionErrorEvent().subscribe(errors::add);
        List<Object> reset = new CopyOnWriteArrayList<>();
        execution.executionResetEvent().subscribe(reset::add);
        execution.start(program("G1 X1. F10.", "G5 X2.", "G1 X3."));
        until(() -> machineWire.sent.size() == 3);
        machineWire.feed("ok", "error:9");
        Thread.sleep(200);
        assertTrue(errors.isEmpty(), "error 9 is left to the alarm path");
        machineWire.feed("error:20");
        until(() -> errors.size() == 1);
        assertEquals(2, errors.get(0).getProgramLine().getLineNumber());
        assertEquals(20, errors.get(0).getErrorCode());
        execution.reset();
        // The reset event waits for the Idle report that follows the soft reset byte.
        until(() -> machineWire.bytes.contains((byte) 0x18));                // soft reset
        machineWire.feed("<Idle|MPos:0.0000,0.0000,0.0000|FS:0,0>");
        until(() -> reset.size() == 1);
    }

    @Test
    void anAlarmClearedAfterEveryLineWasAcknowledgedEndsTheRunWithAnErrorAtTheLastLine() throws Exception {
        List<ExecutionErrorEventData> errors = new CopyOnWriteArrayList<>();
        execution.executionErrorEvent().subscribe(errors::add);
        execution.start(program("G1 X1. F10.", "G1 X2."));
        until(() -> machineWire.sent.size() == 2);
        // Both lines are acknowledged while the machine still moves, then the alarm arrives.
        machineWire.feed("ok", "ok", "<Run|MPos:0.5000,0.0000,0.0000|FS:10,0>", "ALARM:1");   // still moving
        // The alarm clears back to Idle; with nothing unacknowledged left, the error is set on the
        // last line with code 9, not the alarm's number.
        machineWire.feed("<Alarm|MPos:0.5000,0.0000,0.0000|FS:0,0>", "<Idle|MPos:0.5000,0.0000,0.0000|FS:0,0>");
        until(() -> errors.size() == 1);
        assertEquals(2, errors.get(0).getProgramLine().getLineNumber());
        assertEquals(9, errors.get(0).getErrorCode());
    }

    @Test
    void aHoldTheRunDidNotAskForIsATorchHeightErrorOnlyWhenTheModuleReportsOne() throws Exception {
        List<ThcErrorCode> thcErrors = new CopyOnWriteArrayList<>();
        execution.thcErrorEvent().subscribe(thcErrors::add);
        // The module reports its version and a status without an error before the run starts.
        moduleWire.feed("LS-THC v1.2", ">?", "S|0|120|2|0|50|0.7|0", "ok");
        execution.start(program("G1 X1. F10.", "G1 X2."));
        until(() -> machineWire.sent.size() == 2);
        // A hold the run did not ask for, with no module error at that moment, is not reported as
        // a torch height error.
        machineWire.feed("<Hold:0|MPos:0.5000,0.0000,0.0000|FS:0,0>");
        Thread.sleep(200);
        assertTrue(thcErrors.isEmpty(), "no module error: the run goes on");
        // The module now reports E2, so the next unrequested hold publishes that code.
        moduleWire.feed(">?", "S|0|120|2|0|50|0.7|0|E2", "ok");
        machineWire.feed("<Hold:0|MPos:0.5000,0.0000,0.0000|FS:0,0>");
        until(() -> thcErrors.equals(List.of(ThcErrorCode.ERROR_2)));
    }

    @Test
    void linesAcknowledgedWhileThePauseHoldsStillCountAndTheRunEnds() throws Exception {
        List<Object> finished = new CopyOnWriteArrayList<>();
        execution.executionFinishedEvent().subscribe(finished::add);
        List<Object> paused = new CopyOnWriteArrayList<>();
        execution.executionPausedEvent().subscribe(paused::add);
        execution.start(program("G1 X1. F10.", "G1 X2.", "G1 X3."));
        until(() -> machineWire.sent.size() == 3);
        // The pause is requested first, so the following Hold report counts as the requested
        // pause.
        execution.pause();
        machineWire.feed("<Hold:0|MPos:0.5000,0.0000,0.0000|FS:0,0>");
        until(() -> paused.size() == 1);
        // These acknowledgements arrive while paused and must still be counted, or the run could
        // never see every line acknowledged.
        machineWire.feed("ok", "ok", "ok");                                   // planned during the hold
        execution.resume();
        // After resuming, the Idle report following the three counted acknowledgements ends the
        // run.
        machineWire.feed("<Run|MPos:2.0000,0.0000,0.0000|FS:10,0>", "<Idle|MPos:3.0000,0.0000,0.0000|FS:0,0>");
        until(() -> finished.size() == 1);
    }

    @Test
    void aStopAfterATorchHeightErrorLeavesTheServiceWorking() throws Exception {
        List<ThcErrorCode> thcErrors = new CopyOnWriteArrayList<>();
        execution.thcErrorEvent().subscribe(thcErrors::add);
        moduleWire.feed("LS-THC v1.2", ">?", "S|0|120|2|0|50|0.7|0|E2", "ok");
        execution.start(program("G1 X1. F10.", "G1 X2."));
        until(() -> machineWire.sent.size() == 2);
        machineWire.feed("<Hold:0|MPos:0.5000,0.0000,0.0000|FS:0,0>");
        until(() -> thcErrors.size() == 1);
        // Cancel is refused while the run is held for a torch height error; the reset that follows
        // must still go through.
        execution.cancel();                                                   // refused in this state
        execution.reset();
        until(() -> machineWire.bytes.contains((byte) 0x18));                // the reset is still carried out
    }
}
