/*
 * Runs the program's machine jobs end to end: connection, homing, reset and unlock, step and
 * continuous jogs, setting and zeroing work coordinates, going to work zero, feed-rate override,
 * saving the machine configuration and switching units. Each test calls the view models the
 * program's views hold on the FX thread and then waits, through until, for the state or position
 * the machine reports back. All tests but the connection test begin with idle. Anything a test
 * changes (jog mode, the homing setting, the unit) is set back in finally, because every test
 * shares one running program and machine.
 */
package com.brivotia.cnc.machines.firecontrol;

import static com.brivotia.cnc.machines.firecontrol.FireControlHarness.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DroViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.FeedRateOverrideViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.GoToWorkZeroViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.JogPadViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.StatusViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ThcViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.AlarmViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.MachineConfigurationViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.ModuleConnectionViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.UnitsViewModel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.beans.value.ChangeListener;
import javafx.event.Event;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.Test;

/** The machine jobs of FireControl, run on the stand-in CrossFire (inches) and LS-THC. */
class MachineJobsTest {
    /**
     * In inches, since the readout stays in inches unless a test switches it.
     */
    private static final double TOLERANCE = 0.002;

    /**
     * These are fetched once per instance; the injector hands back the program's own instances, so
     * each test sees the same objects.
     */
    private final StatusViewModel status;
    private final DroViewModel dro;

    MachineJobsTest() throws Exception {
        // start must come first, since the injector holds the program's instances only once the
        // program is running.
        start();
        status = get(StatusViewModel.class);
        dro = get(DroViewModel.class);
    }

    private MachineState state() throws Exception {
        return fx(() -> status.machineStateProperty().get());
    }

    @Test
    void connectsMachineAndModuleFoundOnTheirPorts() throws Exception {
        MachineConnectionViewModel machine = get(MachineConnectionViewModel.class);
        ModuleConnectionViewModel module = get(ModuleConnectionViewModel.class);
        ready();
        // The \b after the name means the next character cannot be a letter or digit, and the
        // firmware version may appear anywhere after it.
        assertTrue(fx(() -> machine.machineDisplayNameProperty().get()).matches("CrossFire\\b.*1\\.1h.*"));
        assertTrue(fx(() -> module.moduleDisplayNameProperty().get()).matches("LS-THC\\b.*1\\.2.*"));
        assertTrue(fx(() -> get(ThcViewModel.class).thcEnabledProperty().get()), "THC switched on once ready");
    }

    @Test
    void homesWithThePopupShownWhileHoming() throws Exception {
        idle();
        JogPadViewModel jogPad = get(JogPadViewModel.class);
        // The X axis is jogged for 0.4 s first so that homing begins away from the switches.
        fxRun(() -> jogPad.jogStart(Axis.X, 1));           // away from the switches first
        Thread.sleep(400);
        fxRun(jogPad::jogStop);
        until(() -> status.machineStateProperty().get() == MachineState.IDLE);
        // The window listener appends each popup as it opens, so index popupsBefore is the first
        // popup shown after home is called.
        int popupsBefore = shownPopups.size();
        fxRun(dro::home);
        until(() -> shownPopups.size() > popupsBefore && status.machineStateProperty().get() == MachineState.IDLE);
        assertTrue(shownPopups.get(popupsBefore).contains("Homing"), "homing popup");
        // Every axis must read 0 within TOLERANCE.
        double homed = 0;                   // the homed corner is machine zero, as on the CrossFire
        double[] position = machinePosition();
        for (double axis : position) {
            assertEquals(homed, axis, TOLERANCE);
        }
        // text appends a space after each node, so trim turns "no popup showing" into the empty
        // string.
        assertEquals("", popups().trim(), "homing popup closed");
    }

    @Test
    void theHomeShortcutOpensNoHomingPromptOnAMachineWithoutHoming() throws Exception {
        idle();
        try {
            // homing(false) saves the setting and restarts the board; finally saves it back on for
            // the other tests.
            homing(false);
            int shown = shownPopups.size();
            // The four flags are shift, control, alt and meta, so this fires Alt+H at the zero-all
            // button in the main window.
            fxRun(() -> Event.fireEvent(node("buttonZeroAllAxes"),
                    new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.H, false, false, true, false)));   // Alt+H
            // The 0.5 s leaves time for a prompt to open, if one would, before the count is
            // compared.
            Thread.sleep(500);
            assertEquals(shown, shownPopups.size(), "no homing prompt");
        } finally {
            homing(true);
        }
    }

    /** Saves hard limits and homing on or off in the machine settings; the board restarts with them. */
    private void homing(boolean on) throws Exception {
        MachineConfigurationViewModel configuration = get(MachineConfigurationViewModel.class);
        MachineConnectionViewModel machine = get(MachineConnectionViewModel.class);
        fxRun(() -> {
            configuration.reload();
            configuration.hardLimitsAndHomingEnabledProperty().set(on);
            configuration.save();
        });
        // Waiting for ready to drop first stops idle from returning on the ready state from before
        // the restart.
        until(() -> !machine.machineReadyProperty().get());
        idle();
    }

    @Test
    void resetRestartsTheBoardInAlarmAndUnlockClearsIt() throws Exception {
        idle();
        // A reset leaves the board in alarm, and clearAlarm is what unlocks it.
        fxRun(get(MachineConnectionViewModel.class)::reset);
        until(() -> status.machineStateProperty().get() == MachineState.ALARM);
        fxRun(get(AlarmViewModel.class)::clearAlarm);
        until(() -> status.machineStateProperty().get() == MachineState.IDLE);
    }

    @Test
    void stepJogMovesOneStepOfTheChosenSize() throws Exception {
        idle();
        JogPadViewModel jogPad = get(JogPadViewModel.class);
        // In step mode, a start followed straight away by a stop still moves one step: X should
        // reach x + 0.125.
        ToggleButton step = (ToggleButton) node("buttonJogMode2");      // CrossFire preset: 0.125 in
        ToggleButton continuous = (ToggleButton) node("buttonJogModeContinuous");
        double x = machinePosition()[0];
        try {
            fxRun(step::fire);
            fxRun(() -> jogPad.jogStart(Axis.X, 1));
            fxRun(jogPad::jogStop);
            until(() -> Math.abs(dro.machinePositionXProperty().get() - (x + 0.125)) < TOLERANCE);
        } finally {
            // Continuous mode is set back, which the other jog tests rely on.
            fxRun(continuous::fire);
        }
    }

    @Test
    void continuousJogMovesUntilReleased() throws Exception {
        idle();
        JogPadViewModel jogPad = get(JogPadViewModel.class);
        double y = machinePosition()[1];
        fxRun(() -> jogPad.jogStart(Axis.Y, -1));
        Thread.sleep(1000);
        fxRun(jogPad::jogStop);
        until(() -> status.machineStateProperty().get() == MachineState.IDLE);
        // The move is measured once the machine is idle. The second reading 300 ms later must
        // match it within 1e-6, which shows the motion stopped.
        double moved = machinePosition()[1] - y;
        Thread.sleep(300);
        assertEquals(moved, machinePosition()[1] - y, 1e-6, "stopped after release");
        // At 300 in/min, one second would be 5 in; the test requires only more than 1.5 in of
        // travel towards negative Y.
        assertTrue(moved < -1.5, "held 1 s at up to 300 in/min, more than one step: " + moved);
    }

    @Test
    void setsAxisValuesWithinTheLimitsAndZerosAllAxes() throws Exception {
        idle();
        // 500.5 lies beyond the ±500 in limit, so a popup shows the bounds instead of setting the
        // value.
        fxRun(() -> dro.updateWorkPosition(Axis.X, 500.5));            // limit: +-500 in
        until(() -> popups().contains("-500.00") && popups().contains("500.00"));
        // The popup is closed before the next commands.
        closePopups();
        fxRun(() -> dro.updateWorkPosition(Axis.X, 3.0));
        fxRun(() -> dro.updateWorkPosition(Axis.Y, -2.0));
        fxRun(() -> dro.updateWorkPosition(Axis.Z, 0.5));
        until(() -> Math.abs(workPosition()[0] - 3.0) < TOLERANCE && Math.abs(workPosition()[1] + 2.0) < TOLERANCE
                && Math.abs(workPosition()[2] - 0.5) < TOLERANCE);
        // Zeroing changes only the work offsets, so machine X must match this reading afterwards.
        double[] machine = machinePosition();
        fxRun(dro::zeroAllAxes);
        until(() -> Math.abs(workPosition()[0]) < TOLERANCE && Math.abs(workPosition()[1]) < TOLERANCE
                && Math.abs(workPosition()[2]) < TOLERANCE);
        assertEquals(machine[0], machinePosition()[0], TOLERANCE, "zeroing does not move the machine");
    }

    @Test
    void goesToWorkZero() throws Exception {
        idle();
        fxRun(() -> dro.updateWorkPosition(Axis.X, 2.0));
        fxRun(() -> dro.updateWorkPosition(Axis.Y, -1.5));
        until(() -> Math.abs(workPosition()[0] - 2.0) < TOLERANCE && Math.abs(workPosition()[1] + 1.5) < TOLERANCE);
        double x = machinePosition()[0];
        fxRun(get(GoToWorkZeroViewModel.class)::goToZero);
        until(() -> Math.abs(workPosition()[0]) < TOLERANCE && Math.abs(workPosition()[1]) < TOLERANCE);
        // With work X set to 2.0, work zero lies 2.0 in lower in machine X: for example, machine
        // 5.0 goes to 3.0.
        assertEquals(x - 2.0, machinePosition()[0], TOLERANCE);
    }

    @Test
    void feedRateOverrideStepsAndResets() throws Exception {
        idle();
        FeedRateOverrideViewModel feed = get(FeedRateOverrideViewModel.class);
        fxRun(feed::increaseFeedRate10);
        fxRun(feed::decreaseFeedRate1);
        // 100 + 10 − 1 = 109.
        until(() -> feed.currentOverrideProperty().get() == 109);
        fxRun(feed::resetFeedRateOverride);
        until(() -> feed.currentOverrideProperty().get() == 100 && feed.isBaseOverrideProperty().get());
    }

    @Test
    void machineConfigurationIsWrittenAndReadBack() throws Exception {
        idle();
        MachineConfigurationViewModel configuration = get(MachineConfigurationViewModel.class);
        fxRun(configuration::reload);
        // 5000 / 25.4 ≈ 196.85 in/min, the value shown in inches.
        assertEquals(5000 / 25.4, fx(() -> configuration.rapidsRateProperty().get()), 0.01);   // $110 = 5000 mm/min
        ModuleConnectionViewModel module = get(ModuleConnectionViewModel.class);
        // The latch counts two changes to the module's ready flag: lost, then back.
        CountDownLatch moduleRestarted = new CountDownLatch(2);          // the module resets too: ready lost, then back
        ChangeListener<Boolean> restart = (o, was, now) -> moduleRestarted.countDown();
        // The listener is added in the same FX call as save, so neither change can be missed.
        fxRun(() -> {
            module.moduleReadyProperty().addListener(restart);
            configuration.hardLimitsAndHomingEnabledProperty().set(true);
            configuration.rapidsRateProperty().set(250);
            configuration.save();
        });
        MachineConnectionViewModel machine = get(MachineConnectionViewModel.class);
        until(() -> !machine.machineReadyProperty().get());               // saved, then the board restarts
        // The listener is removed whether or not the latch reached zero, before the assert.
        boolean moduleBack = moduleRestarted.await(10, TimeUnit.SECONDS);
        fxRun(() -> module.moduleReadyProperty().removeListener(restart));
        assertTrue(moduleBack, "module ready again after the reset");
        // Waiting for ready ensures that reload reads the restarted board.
        ready();
        fxRun(configuration::reload);
        assertEquals(250, fx(() -> configuration.rapidsRateProperty().get()), 0.01);
        assertTrue(fx(() -> configuration.hardLimitsAndHomingEnabledProperty().get()));
    }

    @Test
    void unitsSwitchTheReadoutToMillimetres() throws Exception {
        idle();
        UnitsViewModel units = get(UnitsViewModel.class);
        JogPadViewModel jogPad = get(JogPadViewModel.class);
        // A 0.3 s jog takes X off zero so the conversion gives a visible difference.
        fxRun(() -> jogPad.jogStart(Axis.X, 1));                       // somewhere off zero
        Thread.sleep(300);
        fxRun(jogPad::jogStop);
        until(() -> status.machineStateProperty().get() == MachineState.IDLE);
        double inches = machinePosition()[0];
        try {
            fxRun(() -> units.currentUnitProperty().set(Unit.MILLIMETER));
            // Millimetres are inches × 25.4; for example, 1.5 in reads 38.1 mm, and the tolerance
            // is 0.01.
            assertEquals(inches * 25.4, machinePosition()[0], 0.01);
        } finally {
            // Inches are set back because the other tests compare in inches.
            fxRun(() -> units.currentUnitProperty().set(Unit.INCH));
        }
    }
}
