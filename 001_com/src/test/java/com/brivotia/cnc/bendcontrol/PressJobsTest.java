/*
 * Runs the press jobs end to end through the view models the screens use, with TestApp supplying
 * the application, the press connection and helpers such as pressState, ramInches, pressHomed and
 * moveRamTo. The tests share one running application and one press in one JVM. Each test therefore
 * first brings the press to a known state, and tests that change shared settings undo them in
 * finally blocks: the unit, manual mode, listeners, the window and the connections. awaitTrue
 * polls view-model conditions until they hold or the time limit fails the test. Ram positions are
 * compared in inches within 0.0001.
 */
package com.brivotia.cnc.bendcontrol;

import static com.brivotia.cnc.bendcontrol.TestApp.fx;
import static com.brivotia.cnc.bendcontrol.TestApp.pressState;
import static com.brivotia.cnc.bendcontrol.TestApp.ramInches;
import static com.brivotia.cnc.bendcontrol.TestApp.vm;
import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.bendcontrol.core.ManualModeState;
import com.brivotia.cnc.bendcontrol.core.entity.BailOutReason;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAbortJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.CommandResponse;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.OperationExecutionStatus;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineHandler;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineHandlerBase;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineListener;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineTemporaryStatusMessage;
import com.brivotia.cnc.bendcontrol.service.impl.LinkedTaskService;
import com.brivotia.cnc.bendcontrol.service.impl.LinkedTaskService.LinkedTask;
import com.brivotia.cnc.bendcontrol.viewmodel.left.MachineAbortViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.MachineHomingViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualJogStepViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeStateViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.AutoClampToBendViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.RunProgramViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.KillHydraulicPowerViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.RamDroViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.RetractJogViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.BleedHydraulicsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.RestartSystemViewModel;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.time.LocalTime;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.stage.Stage;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/**
 * The press jobs, each through the view models the screens use, against the LS-BEND stand-in.
 */
class PressJobsTest {

    /**
     * The condition is wrapped in fx and evaluated again on every poll, so it should be cheap and
     * free of side effects.
     */
    private static void awaitTrue(Duration time, java.util.concurrent.Callable<Boolean> condition) {
        await().atMost(time).until(() -> fx(condition));
    }

    @Test
    void startsWithItsMainWindow() {
        BendControl app = TestApp.app();
        Stage stage = fx(app::getMainStage);
        assertTrue(fx(stage::isShowing));
        assertEquals("BendControl", fx(stage::getTitle));
        // The first stylesheet must be the 768p one, and a scene with more than 100 nodes is taken
        // as a rough sign that every screen's FXML loaded.
        assertTrue(fx(() -> stage.getScene().getStylesheets().get(0).endsWith("/css/768p.css")));
        assertTrue(fx(() -> stage.getScene().getRoot().lookupAll("*").size()) > 100, "every screen loaded");
    }

    @Test
    void connectsToThePressAndLogsItsTraffic() {
        MachineLogViewModel log = vm(MachineLogViewModel.class);
        TestApp.pressReady();
        assertEquals("LS-BEND", fx(() -> TestApp.pressConnection().connectedMachineProperty().get()
                .getDevice().properties().getName()));
        assertEquals("1.0", fx(() -> TestApp.pressConnection().connectedMachineProperty().get().getFirmwareVersion().toString()));
        // Waits until some state other than UNKNOWN has been reported before checking the log.
        awaitTrue(Duration.ofSeconds(10), () -> pressState() != null && pressState() != PressMachineState.UNKNOWN);
        // The press's greeting line must be in the log, while the periodic status reports checked
        // next must not be.
        assertTrue(fx(() -> log.getMachineLogMessages().stream().anyMatch(m -> m.content().equals("[LS-BEND v1.0]"))));
        assertFalse(fx(() -> log.getMachineLogMessages().stream().anyMatch(m -> m.content().startsWith("<STA")
                || m.content().startsWith("<IDLE"))), "status reports stay out of the log unless asked for");
    }

    @Test
    void homesThePress() {
        TestApp.pressReady();
        MachineHomingViewModel homing = vm(MachineHomingViewModel.class);
        // Homing is started only once the view model allows it; starting earlier could be refused.
        awaitTrue(Duration.ofSeconds(10), () -> homing.homingAllowedProperty().get());
        AtomicBoolean finished = new AtomicBoolean();
        fx(() -> homing.home(() -> finished.set(true)));
        await().atMost(Duration.ofSeconds(30)).untilTrue(finished);
        awaitTrue(Duration.ofSeconds(5), () -> pressState() == PressMachineState.IDLE);
        // Homing leaves the ram at -0.05 in. retractJogBringsTheRamBackUp and the homing after a
        // hydraulic kill expect the same position.
        assertEquals(-0.05, ramInches(), 1e-4);
        assertFalse(fx(() -> homing.homingInProgressProperty().get()));
    }

    @Test
    void stepsTheRamDownOneJogStep() {
        TestApp.pressHomed();
        ManualJogStepViewModel step = vm(ManualJogStepViewModel.class);
        // Example: a 0.25 in negative step from -0.05 must end at -0.30, within 0.0001, with the
        // press back to IDLE.
        fx(() -> step.setCurrentJogStep(new ConvertingUnitValue(0.25, Unit.INCH)));
        awaitTrue(Duration.ofSeconds(5), () -> step.manualJogStepAllowed().get());
        double start = ramInches();
        fx(step::jogStepNegative);
        awaitTrue(Duration.ofSeconds(20), () -> pressState() == PressMachineState.IDLE && Math.abs(ramInches() - (start - 0.25)) < 1e-4);
    }

    @Test
    void stepsTheRamInInchesWhileTheScreenShowsMillimetres() {
        TestApp.pressHomed();
        ManualJogStepViewModel step = vm(ManualJogStepViewModel.class);
        RamDroViewModel dro = vm(RamDroViewModel.class);
        // The jog step is set in inches before the DRO switches to millimetres, and the step must
        // still move 0.25 in.
        fx(() -> step.setCurrentJogStep(new ConvertingUnitValue(0.25, Unit.INCH)));
        double start = ramInches();
        fx(() -> dro.unitProperty().set(Unit.MILLIMETER));
        try {
            awaitTrue(Duration.ofSeconds(5), () -> step.manualJogStepAllowed().get());
            fx(step::jogStepNegative);
            // the DRO now reads millimetres
            awaitTrue(Duration.ofSeconds(20), () -> pressState() == PressMachineState.IDLE && Math.abs(ramInches() - (start - 0.25) * 25.4) < 1e-3);
        } finally {
            // Switches back to inches in every case, because later tests read ramInches as inches.
            fx(() -> dro.unitProperty().set(Unit.INCH));
        }
    }

    @Test
    void retractJogBringsTheRamBackUp() {
        TestApp.pressHomed();
        // The ram starts at -0.5 in so that the retract has room to move up to -0.05.
        TestApp.moveRamTo(-0.5);
        RetractJogViewModel retract = vm(RetractJogViewModel.class);
        awaitTrue(Duration.ofSeconds(5), () -> retract.allowedProperty().get());
        fx(retract::startJog);
        awaitTrue(Duration.ofSeconds(20), () -> Math.abs(ramInches() + 0.05) < 1e-4 && pressState() == PressMachineState.IDLE);
    }

    @Test
    void aReleaseRightAfterTheRetractPressSendsNoJog() {
        TestApp.pressHomed();
        TestApp.moveRamTo(-0.5);
        RetractJogViewModel retract = vm(RetractJogViewModel.class);
        MachineLogViewModel log = vm(MachineLogViewModel.class);
        // the jog's target is set as the press asks for the jog, before its task sends it: the release lands there
        BooleanProperty notJogging = vm(AutoClampToBendViewModel.class).toggleAutoClampToBendAllowedProperty();
        ChangeListener<Boolean> release = (o, before, now) -> retract.abort();
        awaitTrue(Duration.ofSeconds(5), () -> retract.allowedProperty().get());
        // Log lines older than this moment are ignored, so retract lines from earlier tests do not
        // count.
        LocalTime pressed = LocalTime.now();
        fx(() -> notJogging.addListener(release));
        try {
            fx(retract::startJog);
            // The 1 s poll delay gives a jog time to start before the flag is expected to be back
            // to true.
            await().pollDelay(Duration.ofSeconds(1)).atMost(Duration.ofSeconds(5)).until(() -> fx(notJogging::get));
        } finally {
            // Removed even on failure; otherwise later changes of the flag would keep aborting
            // retracts.
            fx(() -> notJogging.removeListener(release));
        }
        assertFalse(fx(() -> log.getMachineLogMessages().stream().anyMatch(m -> !m.time().isBefore(pressed)
                && m.content().endsWith(", retract]"))), "no retract line sent");
        // The ram still at -0.5 shows that the aborted retract never moved it.
        assertEquals(-0.5, ramInches(), 1e-4);
    }

    @Test
    void movesTheRamToAPosition() {
        TestApp.pressHomed();
        TestApp.moveRamTo(-1.0);
        assertEquals(-1.0, ramInches(), 1e-4);
    }

    @Test
    void abortStopsARunningJog() {
        TestApp.pressHomed();
        MachineAbortViewModel abort = vm(MachineAbortViewModel.class);
        ManualJogStepViewModel step = vm(ManualJogStepViewModel.class);
        // A 3 in step from -0.05 would run to about -3.05. The wait below catches the ram past
        // -0.2 in SAFETY_JOG, so the abort hits it mid-move.
        fx(() -> step.setCurrentJogStep(new ConvertingUnitValue(3.0, Unit.INCH)));
        fx(step::jogStepNegative);
        awaitTrue(Duration.ofSeconds(10), () -> pressState() == PressMachineState.SAFETY_JOG && ramInches() < -0.2);
        // While the ram jogs, the abort type is STOP; once the press is idle again it reads
        // CANCEL.
        assertEquals(PressMachineAbortJogType.STOP, fx(() -> abort.machineAbortJogTypeProperty().get()));
        fx(abort::abort);
        awaitTrue(Duration.ofSeconds(10), () -> pressState() == PressMachineState.IDLE);
        assertEquals(PressMachineAbortJogType.CANCEL, fx(() -> abort.machineAbortJogTypeProperty().get()));
        double stopped = ramInches();
        // A stop above -1.5 shows that the abort cut the 3 in step short.
        assertTrue(stopped > -1.5, "stopped at " + stopped);
        // A plain 400 ms pause, after which the position must be unchanged, so the ram stayed
        // stopped.
        await().pollDelay(Duration.ofMillis(400)).until(() -> true);
        assertEquals(stopped, ramInches(), 1e-4);
    }

    /**
     * A command an operation sends without waiting ends with the press's answer to it, and the listener is told how
     * each operation ended: here the keep-alive query, which the press only echoes, times out.
     */
    @Test
    void anOperationEndsWithItsAnswersAndTellsHowItEnded() throws Exception {
        TestApp.pressReady();
        PressMachineHandler press = (PressMachineHandler) fx(() -> TestApp.pressConnection().connectedMachineProperty().get());
        // The handler's private listener field is read by reflection, so that the original
        // listener can be wrapped and later put back.
        Field field = PressMachineHandlerBase.class.getDeclaredField("listener");
        field.setAccessible(true);
        PressMachineListener program = (PressMachineListener) field.get(press);
        List<OperationExecutionStatus> ended = new CopyOnWriteArrayList<>();
        // The proxy records the second argument of each onOperationFinished call and forwards
        // every call to the original listener, so the program still sees all events.
        press.setListener((PressMachineListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PressMachineListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onOperationFinished")) {
                        ended.add((OperationExecutionStatus) args[1]);
                    }
                    return method.invoke(program, args);
                }));
        try {
            CompletableFuture<CommandResponse> answer = new CompletableFuture<>();
            new PressMachineOperation(press) {
                @Override
                protected void run() throws PressMachineException, InterruptedException, TimeoutException {
                    executeCommandAsync("ManualDisable", answer::complete);
                    executeCommand("?", 300);
                }
            }.start();
            // The answer to ManualDisable must carry a MachineTemporaryStatusMessage. The only end
            // recorded for the operation is TIMEOUT, caused by the query that follows it.
            assertTrue(answer.get(5, TimeUnit.SECONDS).findMessage(MachineTemporaryStatusMessage.class).isPresent());
            await().atMost(Duration.ofSeconds(5)).until(() -> ended.equals(List.of(OperationExecutionStatus.TIMEOUT)));
        } finally {
            // The original listener goes back even when the test fails.
            press.setListener(program);
        }
    }

    @Test
    void killingHydraulicPowerStopsTheRamAndBailsOut() {
        TestApp.pressHomed();
        KillHydraulicPowerViewModel kill = vm(KillHydraulicPowerViewModel.class);
        RunProgramViewModel run = vm(RunProgramViewModel.class);
        ManualJogStepViewModel step = vm(ManualJogStepViewModel.class);
        fx(() -> step.setCurrentJogStep(new ConvertingUnitValue(3.0, Unit.INCH)));
        fx(step::jogStepNegative);
        awaitTrue(Duration.ofSeconds(10), () -> pressState() == PressMachineState.SAFETY_JOG && ramInches() < -0.2);
        // The kill is sent while the ram is still moving, past -0.2 in SAFETY_JOG.
        fx(kill::killHydraulicPower);
        // Killing hydraulic power must set the run program's cancellation reason to
        // UserHydraulicShutdown, even though no program was running.
        awaitTrue(Duration.ofSeconds(10), () -> run.getCancellationReason() == BailOutReason.UserHydraulicShutdown);
        awaitTrue(Duration.ofSeconds(10), () -> pressState() == PressMachineState.IDLE);
        assertTrue(ramInches() > -1.5, "stopped at " + ramInches());
        // after a shutdown the press is homed again before use
        MachineHomingViewModel homing = vm(MachineHomingViewModel.class);
        // home(null) passes no completion callback, so the wait checks for IDLE at -0.05 in
        // instead.
        fx(() -> homing.home(null));
        awaitTrue(Duration.ofSeconds(30), () -> pressState() == PressMachineState.IDLE && Math.abs(ramInches() + 0.05) < 1e-4);
    }

    @Test
    void runsAManualStroke() {
        TestApp.pressHomed();
        ManualModeViewModel manual = vm(ManualModeViewModel.class);
        ManualModeStateViewModel manualState = vm(ManualModeStateViewModel.class);
        // Manual mode is turned on and awaited here, and turned off in finally, so later tests run
        // with it off.
        fx(manual::enableManualMode);
        awaitTrue(Duration.ofSeconds(10), () -> manualState.stateProperty().get() == ManualModeState.ENABLED);
        try {
            AtomicReference<Boolean> aborted = startManualStroke(manual, false);
            // The stroke's callback fills the holder; a value still null after 40 s fails the
            // test.
            await().atMost(Duration.ofSeconds(40)).until(() -> aborted.get() != null);
            assertFalse(aborted.get());
            // bent down to the end position, then the press retracts to start + clearance ($R)
            awaitTrue(Duration.ofSeconds(10), () -> pressState() == PressMachineState.IDLE);
            // From the stroke's settings, a start of -1.0 plus a 0.2 clearance gives -0.8.
            assertEquals(-0.8, ramInches(), 1e-4);
            assertEquals(ManualModeState.ENABLED, fx(() -> manualState.stateProperty().get()));
        } finally {
            fx(manual::disableManualMode);
            awaitTrue(Duration.ofSeconds(10), () -> manualState.stateProperty().get() == ManualModeState.DISABLED);
        }
    }

    @Test
    void aRepeatingStrokeTurnedOffFinishesAfterItsBend() {
        TestApp.pressHomed();
        ManualModeViewModel manual = vm(ManualModeViewModel.class);
        ManualModeStateViewModel manualState = vm(ManualModeStateViewModel.class);
        fx(manual::enableManualMode);
        awaitTrue(Duration.ofSeconds(10), () -> manualState.stateProperty().get() == ManualModeState.ENABLED);
        try {
            AtomicReference<Boolean> aborted = startManualStroke(manual, true);
            // Turning repeat off during BEND_JOG must let the current stroke end normally: the
            // callback reports false and manual mode stays enabled.
            awaitTrue(Duration.ofSeconds(30), () -> pressState() == PressMachineState.BEND_JOG);
            fx(() -> manual.repeatManualStrokeProperty().set(false));
            await().atMost(Duration.ofSeconds(40)).until(() -> aborted.get() != null);
            assertFalse(aborted.get());
            assertEquals(ManualModeState.ENABLED, fx(() -> manualState.stateProperty().get()));
        } finally {
            // Clears repeat again before disabling, in case the test failed before it was turned
            // off.
            fx(() -> manual.repeatManualStrokeProperty().set(false));
            fx(manual::disableManualMode);
            awaitTrue(Duration.ofSeconds(10), () -> manualState.stateProperty().get() == ManualModeState.DISABLED);
        }
    }

    /**
     * Starts a stroke from -1.0 to -1.5 in with a 0.2 in clearance, repeating or not; the returned
     * holder gets the stroke's aborted flag when it finishes.
     */
    private static AtomicReference<Boolean> startManualStroke(ManualModeViewModel manual, boolean repeat) {
        // All four stroke settings are applied in one fx call before validity is checked.
        fx(() -> {
            manual.setSafetyPlaneClearance(new ConvertingUnitValue(0.2, Unit.INCH));
            manual.setStartRamPosition(new ConvertingUnitValue(-1.0, Unit.INCH));
            manual.setEndRamPosition(new ConvertingUnitValue(-1.5, Unit.INCH));
            manual.repeatManualStrokeProperty().set(repeat);
        });
        // The test expects this start and end pair to pass the view model's position check.
        assertFalse(fx(manual::isRamPositionsInvalid));
        awaitTrue(Duration.ofSeconds(5), () -> manual.runManualStrokeAllowed().get());
        AtomicReference<Boolean> aborted = new AtomicReference<>();
        // aborted::set stores the flag the stroke reports when it finishes; null means it is still
        // running.
        fx(() -> manual.runManualStroke(aborted::set));
        return aborted;
    }

    /** A linked task (the strokes and jogs are chains of them) whose work throws ends aborted and starts no next task. */
    @Test
    void aLinkedTaskThatThrowsEndsAbortedWithoutItsNextTask() {
        AtomicReference<Boolean> aborted = new AtomicReference<>();
        AtomicBoolean nextRan = new AtomicBoolean();
        // Runs through LinkedTaskService alone, with no press involved; the exception from
        // doExecute must make the finished callback report true.
        LinkedTaskService.execute(LinkedTask.builder().taskName("failing-task")
                .doExecute(() -> {
                    throw new IllegalStateException("no press");
                })
                .withOnFinished(finished -> aborted.set(finished.getValue()), true, true)
                .mainNextTask(LinkedTaskService.newSingleEndedTask("after-failing-task", () -> nextRan.set(true)))
                .build());
        await().atMost(Duration.ofSeconds(5)).until(() -> aborted.get() != null);
        assertTrue(aborted.get());
        // during(1 s) requires nextRan to stay false for a whole second, not just at a single
        // poll.
        await().during(Duration.ofSeconds(1)).atMost(Duration.ofSeconds(2)).untilFalse(nextRan);
    }

    @Test
    void restartsAndBleedsTheHydraulics() {
        TestApp.pressReady();
        BleedHydraulicsViewModel bleed = vm(BleedHydraulicsViewModel.class);
        // A soft reset returns the press to STARTUP_HOMING_REQUIRED, and the test waits for that
        // state with the connection ready again.
        fx(TestApp.pressConnection()::softReset);
        awaitTrue(Duration.ofSeconds(20), () -> pressState() == PressMachineState.STARTUP_HOMING_REQUIRED
                && TestApp.pressConnection().machineReadyProperty().get());
        awaitTrue(Duration.ofSeconds(5), () -> bleed.bleedHydraulicsAllowedProperty().get());
        assertEquals(PressMachineAbortJogType.FORBIDDEN, fx(() -> vm(MachineAbortViewModel.class).machineAbortJogTypeProperty().get()));
        AtomicReference<Boolean> primed = new AtomicReference<>();
        // enablePriming takes a success callback and a failure callback; primed records which one
        // ran.
        fx(() -> bleed.enablePriming(() -> primed.set(true), () -> primed.set(false)));
        await().atMost(Duration.ofSeconds(20)).until(() -> primed.get() != null);
        assertTrue(primed.get());
        assertEquals(PressMachineState.PRIMING_MODE, pressState());
        assertTrue(fx(() -> bleed.primingEnabled().get()));
        fx(bleed::disablePriming);
        // Disabling priming returns to STARTUP_HOMING_REQUIRED, so the press is left unhomed for
        // the tests that follow.
        awaitTrue(Duration.ofSeconds(10), () -> pressState() == PressMachineState.STARTUP_HOMING_REQUIRED
                && !bleed.primingEnabled().get());
    }

    @Test
    void restartClosesTheWindowAndDisconnectsBothMachines() {
        TestApp.pressReady();
        TestApp.gaugeReady();
        BendControl app = TestApp.app();
        Stage stage = fx(app::getMainStage);
        // The window position is saved so that it can be restored after the restart hides the
        // stage.
        double x = fx(stage::getX);
        double y = fx(stage::getY);
        AtomicBoolean closing = new AtomicBoolean();
        app.onApplicationClosing().subscribe(e -> closing.set(true));
        fx(() -> Platform.setImplicitExit(false));     // the other tests go on in this JVM; the launcher exits after JavaFX
        try {
            RestartSystemViewModel restart = vm(RestartSystemViewModel.class);
            fx(restart::executeRestartCommand);
            // Checked right after the call, so the closing subscribers must have run before
            // executeRestartCommand returns.
            assertTrue(closing.get(), "the closing subscribers ran");
            assertFalse(fx(stage::isShowing));
            awaitTrue(Duration.ofSeconds(10), () -> !TestApp.pressConnection().machineConnectedProperty().get()
                    && !TestApp.gaugeConnection().machineConnectedProperty().get());
        } finally {
            // Shows the window again and reconnects both devices by name. pressReady and
            // gaugeReady then wait, so the following tests find both connected.
            fx(() -> {
                stage.show();
                stage.setX(x);
                stage.setY(y);
                TestApp.pressConnection().getAvailableConnections().stream()
                        .filter(d -> d.properties().getName().equals("LS-BEND")).findFirst().ifPresent(TestApp.pressConnection()::connect);
                TestApp.gaugeConnection().getAvailableConnections().stream()
                        .filter(d -> d.properties().getName().equals("BACK GAUGE")).findFirst().ifPresent(TestApp.gaugeConnection()::connect);
            });
            TestApp.pressReady();
            TestApp.gaugeReady();
        }
    }
}
