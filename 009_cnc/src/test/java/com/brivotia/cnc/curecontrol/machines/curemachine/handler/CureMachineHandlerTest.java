/*
 * Runs oven operations through a MachineModel against a ScriptedOven: the test reads outgoing
 * commands with next and supplies lines with reply and echo. The tests check the handler's rules.
 * Only one operation runs at a time, and each one finishes at its echo. An unechoed command times
 * out only when a later line arrives after a second. A welcome line or a pulled cable ends the
 * running operation. Results reach the program as MachineModel events and properties, which the
 * tests read on the JavaFX thread through fx and waitFor.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.handler;

import static com.brivotia.cnc.curecontrol.TestApp.fx;
import static com.brivotia.cnc.curecontrol.TestApp.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.curecontrol.ScriptedOven;
import com.brivotia.cnc.curecontrol.TestApp;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineError;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineWarning;
import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineEchoMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.PerformStartOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.PerformWarmUpOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.UpdateLightEnableOperation;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineClearErrorViewModel;
import com.brivotia.cnc.expcore.device.FirmwareVersion;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * How the oven handler runs operations against the oven's answers, with the oven's lines scripted: each command
 * waits for its echo, and resets, disconnects, timeouts and oven notices reach the program's machine model (built
 * as the program's component builds it).
 */
class CureMachineHandlerTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own oven, model and status
     * model; the model sits on a CureControl that is built but never started.
     */
    private final ScriptedOven oven = new ScriptedOven();
    private final MachineModel model = new MachineModel(TestApp.fresh());
    private final MachineStatusModel status = new MachineStatusModel(model);

    @AfterEach
    void unplug() {
        oven.unplug();
    }

    @Test
    void anOperationRunsUntilItsEchoWhileStatusReportsKeepComing() {
        oven.connect(model);
        fx(model::fanOn);
        // Commands go out wrapped in angle brackets.
        assertEquals("<FanOn>", oven.next());
        // A status report with the fan field set to 1 arrives before the echo, and the status
        // model updates from it while the operation is still running.
        oven.reply("<IDLE|0:20:00|1|350|72.0|72.4|71.6|75.0|0|1|2|0|0.0|0|30|1>");

        waitFor(() -> status.fanOnProperty().get());
        assertTrue(fx(() -> model.operationBeingExecutedProperty().get()));
        oven.reply("[RECEIVED STRING: FanOn]");
        waitFor(() -> !model.operationBeingExecutedProperty().get());
    }

    @Test
    void anAsyncCommandEndsAtItsEchoWithItsCallbackBeforeTheNextCommandGoesOut() {
        List<String> echoed = new CopyOnWriteArrayList<>();
        oven.connect(model);
        // An operation written in place so the test controls both commands: the asynchronous FanOn
        // does not block run, yet LightOn goes out only after FanOn's echo.
        new CureMachineOperation((CureMachineHandler) model.getMachine()) {
            @Override
            protected void run() throws CureMachineException, InterruptedException, TimeoutException {
                executeCommandAsync("FanOn", response -> echoed.add(response.findMessage(MachineEchoMessage.class).orElseThrow().echoedCommand()));
                executeCommand("LightOn");
            }
        }.start();

        oven.echo("FanOn");
        oven.echo("LightOn");
        // A single entry shows the callback ran exactly once, with the command text taken from the
        // echo message.
        assertEquals(List.of("FanOn"), echoed);
    }

    @Test
    void anOperationIsRefusedWhileTheOvenHasNotEchoedTheLastOne() {
        List<CureMachineOperation> denied = new CopyOnWriteArrayList<>();
        model.onOperationExecutionDeniedEvent().subscribe(denied::add);
        oven.connect(model);
        fx(model::fanOn);
        assertEquals("<FanOn>", oven.next());

        // The second operation is not queued; it is refused at once through the denied event,
        // which carries the operation.
        fx(model::lightOn);
        waitFor(() -> denied.size() == 1);
        assertInstanceOf(UpdateLightEnableOperation.class, denied.get(0));
        oven.reply("[RECEIVED STRING: FanOn]");
        // null from next shows the refused LightOn was never sent, even after FanOn's echo freed
        // the handler.
        assertNull(oven.next());
    }

    @Test
    void aMissingEchoTimesOutOnTheNextLineAfterASecond() throws InterruptedException {
        oven.connect(model);
        fx(model::performCancel);
        assertEquals("<Cancel>", oven.next());

        // 1200 ms is past the one-second limit, yet the operation is still marked running: the
        // timeout is noticed only when the next line arrives.
        Thread.sleep(1200);
        assertTrue(fx(() -> model.operationBeingExecutedProperty().get()));
        oven.reply(ScriptedOven.IDLE);
        waitFor(() -> !model.operationBeingExecutedProperty().get());
        // A new command goes through afterwards, so the timed-out operation no longer blocks the
        // handler.
        fx(model::lightOn);
        oven.echo("LightOn");
    }

    @Test
    void theProgramIsToldWhetherAnOperationSucceededTimedOutOrFailed() throws InterruptedException {
        List<OperationExecutionStatus> ended = new CopyOnWriteArrayList<>();
        // Records each finishing status and still calls the model's own handling.
        MachineModel recording = new MachineModel(TestApp.fresh()) {
            @Override
            public void onOperationFinished(CureMachineOperation operation, OperationExecutionStatus status) {
                ended.add(status);
                super.onOperationFinished(operation, status);
            }
        };
        oven.connect(recording);
        fx(recording::performCancel);
        assertEquals("<Cancel>", oven.next());
        // Cancel times out as above, abort then fails the unechoed FanOn, and the echoed LightOn
        // succeeds, giving the three statuses in that order.
        Thread.sleep(1200);
        oven.reply(ScriptedOven.IDLE);
        fx(recording::fanOn);
        assertEquals("<FanOn>", oven.next());
        recording.getMachine().abort();
        fx(recording::lightOn);
        oven.echo("LightOn");

        waitFor(() -> ended.size() == 3);
        assertEquals(List.of(OperationExecutionStatus.TIMEOUT, OperationExecutionStatus.FAILED, OperationExecutionStatus.SUCCESS), ended);
    }

    @Test
    void anOvenResetEndsTheOperationAndCommandsGoOnOnceItIsIdle() {
        List<CureMachineOperation> interrupted = new CopyOnWriteArrayList<>();
        model.onMachineResetDuringOperationEvent().subscribe(interrupted::add);
        oven.connect(model);
        fx(model::performWarmingUp);
        assertEquals("<WarmUp>", oven.next());

        // A welcome line arriving mid-operation is taken as an oven reset: the running warm-up
        // ends and is reported once through the reset-during-operation event.
        oven.reply("<WARMING UP|0:20:00|1|350|90.0|90.4|89.6|75.0|1|1|2|0|100.0|0|30|1>", "[LS-CURE v1.2]");
        waitFor(() -> interrupted.size() == 1 && !model.operationBeingExecutedProperty().get());
        assertInstanceOf(PerformWarmUpOperation.class, interrupted.get(0));
        // Commands are accepted again only once an idle status makes the machine ready.
        oven.reply(ScriptedOven.IDLE);
        waitFor(model::isMachineReady);
        fx(model::lightOn);
        oven.echo("LightOn");
    }

    @Test
    void aPulledCableEndsTheOperationAndTheConnection() {
        List<CureMachineOperation> interrupted = new CopyOnWriteArrayList<>();
        AtomicInteger disconnected = new AtomicInteger();
        model.onMachineDisconnectedDuringOperationEvent().subscribe(interrupted::add);
        model.onMachineDisconnectedEvent().subscribe(nothing -> disconnected.incrementAndGet());
        oven.connect(model);
        fx(model::performStart);
        assertEquals("<Start>", oven.next());

        // Unplugging mid-operation must raise both the operation's and the connection's disconnect
        // events exactly once and leave the model disconnected.
        oven.unplug();
        waitFor(() -> interrupted.size() == 1 && disconnected.get() == 1 && !model.isMachineConnected());
        assertInstanceOf(PerformStartOperation.class, interrupted.get(0));
    }

    @Test
    void ovenErrorsWarningsAndNoticesReachTheProgram() {
        List<CureMachineError> errors = new CopyOnWriteArrayList<>();
        List<CureMachineWarning> warnings = new CopyOnWriteArrayList<>();
        AtomicInteger faults = new AtomicInteger();
        AtomicInteger eepromCleared = new AtomicInteger();
        model.onErrorEvent().subscribe(errors::add);
        model.onWarningEvent().subscribe(warnings::add);
        model.onThermocoupleFaultEvent().subscribe(nothing -> faults.incrementAndGet());
        model.onMachineEepromResetSuccessEvent().subscribe(nothing -> eepromCleared.incrementAndGet());
        oven.connect(model);

        // Lines are handled in order, so waiting for the EEPROM notice, the last recognised line,
        // means the earlier ones were handled too; the unrecognised final line raises nothing.
        oven.reply("{OVER_TEMP}", "(DOOR_OPEN)", "Thermocouple fault(s) detected!", "[EEPROM_CLEARED]", "some noise");
        waitFor(() -> eepromCleared.get() == 1);
        assertEquals(List.of(CureMachineError.OVER_TEMP), errors);
        assertEquals(List.of(CureMachineWarning.DOOR_OPEN), warnings);
        assertEquals(1, faults.get());
    }

    @Test
    void anOvenThatAnswersOnlyWithStatusCountsAsFirmwareOne() {
        // Connects through the model itself rather than ScriptedOven.connect, and the test gives
        // the oven only an idle status line.
        fx(() -> model.connect(oven.device()));
        oven.reply(ScriptedOven.IDLE);

        waitFor(model::isMachineReady);
        // With no welcome line, the model takes the firmware to be 1.0 with an empty suffix.
        assertEquals(new FirmwareVersion(1, 0, ""), fx(() -> model.machineFirmwareVersionProperty().get()));
    }

    @Test
    void settingsGoOutAsTheOvenReadsThem() {
        oven.connect(model);
        // 72.5 goes out rounded to 73.
        fx(() -> model.updateCureTemperature(72.5));
        oven.echo("SetTemp=73");
        // The 25 hours appear as 01 in the command, with each part written as two digits.
        fx(() -> model.updateCureTime(Duration.ofHours(25).plusMinutes(5).plusSeconds(7)));
        oven.echo("SetTime=01:05:07");
        fx(() -> model.updateStayWarmMinutes(15));
        // Stay-warm minutes follow the command name with no separator.
        oven.echo("StayWarm15");
    }

    /** The user's job of clearing a shutdown: the stand-in oven never shuts down, so it is scripted here. */
    @Test
    void clearsAnOvenShutdown() {
        var clearError = new MachineClearErrorViewModel(status, model);
        oven.connect(model);
        oven.reply("{OVER_TEMP}", "<SHUTDOWN|0:20:00|1|350|561.0|561.4|560.6|95.0|0|1|2|0|0.0|0|30|1>");
        waitFor(() -> clearError.machineShutdownProperty().get());

        fx(clearError::executeClearError);
        oven.echo("ClearError");
        oven.reply(ScriptedOven.IDLE);
        waitFor(() -> !clearError.machineShutdownProperty().get() && status.isIdle());
    }
}
