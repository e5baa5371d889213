/*
 * End-to-end tests drive the running CutControl window and its view models through
 * CutControlHarness and check what the machine then reports. Each test sets up with start, idle or
 * homed, acts on the JavaFX thread with fxRun or fx, then polls with until, since states,
 * positions and popups arrive later with status reports. work() and machine() are in millimetres
 * while the UI shows inches, so inch inputs are checked as multiples of 25.4. Changes to units,
 * coordinate system, machine settings, jog step or logging are undone in finally blocks, as later
 * tests rely on the defaults.
 */
package com.brivotia.cnc.cutcontrol;

import static com.brivotia.cnc.cutcontrol.CutControlHarness.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.viewmodel.left.DecreaseChatterViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.FeedOverrideViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.GoToZeroViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.RapidOverrideViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.SpindleControlViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.SpindleOverrideViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ToggleFloodCoolantViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ToolSetterViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.TouchProbeViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.MachiningPlanViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.StatusBarViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.DistanceToLimitsViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.DroViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.HomingViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.JogModeViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.JogPadViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.SendToFrontViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.ToolStatusViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.FirmwareUpdateViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MachineSettingsViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MenuViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.UnitsViewModel;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.GrblSettings;
import com.brivotia.cnc.expcore.grbl.GrblState;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;

/**
 * The machine jobs of CutControl on the stand-in MR1 (in millimetres; the program shows inches by default), then
 * what it does when the machine refuses a jog or is reset while moving.
 */
class MachineJobsTest {

    /**
     * Press and release go in one FX task, so nothing else runs on the FX thread between them and
     * the pad makes a single move of the current jog step; callers wait for IDLE themselves.
     */
    private static void stepJog(Direction direction) throws Exception {
        JogPadViewModel jogPad = get(JogPadViewModel.class);
        fxRun(() -> {
            jogPad.stepJog(direction);
            jogPad.releaseStepJog();
        });
    }

    /** Clicks the node with the mouse: a press, release and click handed to it as the scene hands them on. */
    private static void mouseClick(Node node) throws Exception {
        // Each event is fired in its own FX task, in the order a real click produces, so press
        // handlers such as a text field taking focus run before the release and click;
        // primaryButtonDown is true only on the press.
        for (EventType<MouseEvent> type : List.of(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED)) {
            fxRun(() -> Event.fireEvent(node, new MouseEvent(type, 1, 1, 0, 0, MouseButton.PRIMARY, 1, false, false, false,
                    false, type == MouseEvent.MOUSE_PRESSED, false, false, false, false, true, null)));
        }
    }

    @Test
    void connectsTheMr1FoundOnItsPortAndUnlocksItUnhomed() throws Exception {
        start();
        MachineConnectionViewModel connection = get(MachineConnectionViewModel.class);
        // IDLE rather than an alarm state shows the board was unlocked even though it is not homed
        // yet; the popup check below confirms the homing hint.
        until(() -> connection.machineReadyProperty().get() && state() == GrblState.IDLE);
        assertEquals("MR1", fx(() -> connection.connectedMachineProperty().get().getDevice().properties().getName()));
        // changesMachineSettingsAndTravelCompensation waits for this same 5000 when it restores
        // the settings.
        assertEquals(5000, fx(() -> get(MachineSettingsViewModel.class).getMaxRapidXY()), "settings read: $110");
        assertTrue(shownPopups.stream().anyMatch(p -> p.contains("Homing needed")), shownPopups.toString());
    }

    @Test
    void homesFromTheHomeButtonToMachineZeroWithinTheSoftLimits() throws Exception {
        idle();
        double x = machine().getX();
        // Jogging left first leaves X at least 0.2 mm off machine zero, so reaching zero below
        // proves that the homing moved it.
        stepJog(Direction.LEFT);
        until(() -> state() == GrblState.IDLE && machine().getX() < x - 0.2);
        // buttonHome opens the homing popup; clicking Home then sends $H.
        fxRun(((Button) node("buttonHome"))::fire);
        click("Home");
        HomingViewModel homing = get(HomingViewModel.class);
        // the homing popup closes on the ok of $H; the position comes with a later status report
        until(() -> homing.machineHomedProperty().get() && state() == GrblState.IDLE && showingPopups().isEmpty()
                && near(machine(), 0, 0, 0));
        // Converted to millimetres to compare with the travel settings; at machine zero the
        // distance left on each axis equals its whole travel.
        UnitPosition distance = fx(() -> get(DistanceToLimitsViewModel.class).distanceToSoftLimitsProperty().get().toMillimeters());
        assertTrue(near(distance, 600, 600, 150), distance.toString());     // $130-$132: each axis's whole travel
    }

    @Test
    void stepJogMovesOneStepInTheShownUnit() throws Exception {
        idle();
        UnitsViewModel units = get(UnitsViewModel.class);
        double x = work().getX();
        stepJog(Direction.RIGHT);           // the default step: 0.01 in
        // work() is in millimetres, so the 0.01 in step shows as 0.254 mm, within the MM
        // tolerance.
        until(() -> state() == GrblState.IDLE && Math.abs(work().getX() - (x + 0.254)) < MM);
        // The jog pad must clear its jogging flag once the step is done.
        assertFalse(get(JogPadViewModel.class).isJogging());
        try {
            // Switching to millimetres also switches the step to its millimetre preset.
            fxRun(() -> units.currentUnitProperty().set(Unit.MILLIMETER));
            stepJog(Direction.LEFT);        // the default step: 1 mm
            // The first step right in inches plus this 1 mm step left: x + 0.254 - 1.
            until(() -> state() == GrblState.IDLE && Math.abs(work().getX() - (x + 0.254 - 1)) < MM);
        } finally {
            // Back to inches, which the later tests' inch inputs and expected moves assume.
            fxRun(() -> units.currentUnitProperty().set(Unit.INCH));
        }
    }

    @Test
    void continuousJogMovesUntilCancelled() throws Exception {
        idle();
        JogPadViewModel jogPad = get(JogPadViewModel.class);
        double y = work().getY();
        // FORWARD raises work Y and keeps going until cancelled, so the test waits for more than 3
        // mm of travel.
        fxRun(() -> jogPad.continuousJog(Direction.FORWARD));
        until(() -> work().getY() > y + 3);
        fxRun(jogPad::cancelJog);
        until(() -> !jogPad.isJogging() && state() == GrblState.IDLE);
        double stopped = work().getY();
        // After IDLE, a pause followed by an exact comparison proves no further motion follows the
        // cancel.
        Thread.sleep(300);
        assertEquals(stopped, work().getY(), 1e-9, "stopped");
    }

    @Test
    void selectsACoordinateSystemZeroesItAndSetsAnAxis() throws Exception {
        idle();
        DroViewModel dro = get(DroViewModel.class);
        try {
            // The property changes only once the selection has taken effect, so each step waits
            // for it before the next command.
            fxRun(() -> dro.selectCoordinateSystem(GrblCoordinateSystem.G55));
            until(() -> dro.coordinateSystemProperty().get() == GrblCoordinateSystem.G55);
            fxRun(dro::zeroAllAxes);
            until(() -> near(work(), 0, 0, 0));
            fxRun(() -> dro.setAxisValue(Axis.X, 1.0));     // in the shown unit: inches
            // The 1 in set on the DRO is 25.4 mm in work().
            until(() -> Math.abs(work().getX() - 25.4) < MM);
        } finally {
            // Back to G54 so the other tests' work positions are in the default system.
            fxRun(() -> dro.selectCoordinateSystem(GrblCoordinateSystem.G54));
            until(() -> dro.coordinateSystemProperty().get() == GrblCoordinateSystem.G54);
        }
    }

    @Test
    void theDroButtonSetsTheValueTypedInItsAxisAndZeroesItWithNoFieldFocused() throws Exception {
        idle();
        TextField y = (TextField) node("tfWorkY");
        // The press gives the field focus; with it focused and a value typed, the axis button sets
        // that value.
        mouseClick(y);
        until(y::isFocused);
        fxRun(() -> y.setText("2.5"));      // in the shown unit: inches
        mouseClick(node("buttonSetY"));     // "Set"
        // 2.5 in typed in the field is 2.5 × 25.4 = 63.5 mm in work().
        until(() -> Math.abs(work().getY() - 63.5) < MM);
        // The first click took focus from the field, so the same button now zeroes Y.
        mouseClick(node("buttonSetY"));     // "Zero"
        until(() -> Math.abs(work().getY()) < MM);
    }

    @Test
    void goesToWorkZeroInXyThenZ() throws Exception {
        idle();
        stepJog(Direction.RIGHT);
        // Any X other than zero makes the move to zero visible.
        until(() -> state() == GrblState.IDLE && work().getX() != 0);
        double z = work().getZ();
        GoToZeroViewModel goToZero = get(GoToZeroViewModel.class);
        fxRun(goToZero::goToZeroXY);
        until(() -> state() == GrblState.IDLE && Math.abs(work().getX()) < MM && Math.abs(work().getY()) < MM);
        // Going to XY zero must leave Z where it was; Z goes to zero only on the separate call.
        assertEquals(z, work().getZ(), MM, "Z stays");
        fxRun(goToZero::goToZeroZ);
        until(() -> state() == GrblState.IDLE && Math.abs(work().getZ()) < MM);
    }

    @Test
    void sendsTheToolToTheFrontLocationSet() throws Exception {
        idle();
        // Given in millimetres (-1, -2 and -0.5 in) and checked against machine(), not work(), so
        // the location is a machine position.
        fxRun(() -> get(MachineSettingsViewModel.class).setSendToFrontLocation(new UnitPosition(-25.4, -50.8, -12.7, Unit.MILLIMETER)));
        fxRun(get(SendToFrontViewModel.class)::sendToolToFront);
        until(() -> state() == GrblState.IDLE && near(machine(), -25.4, -50.8, -12.7));
    }

    @Test
    void spindleStartsChangesSpeedWhileRunningAndStops() throws Exception {
        idle();
        SpindleControlViewModel spindle = get(SpindleControlViewModel.class);
        ToolStatusViewModel toolStatus = get(ToolStatusViewModel.class);
        // The speed is set before starting, so the spindle starts at 4000 and the tool status
        // reports it.
        fxRun(() -> spindle.setSpindleSpeed(4000));
        fxRun(spindle::toggleSpindle);
        until(() -> spindle.isSpindleEnabled() && toolStatus.spindleSpeedProperty().get() == 4000);
        // A speed change while running must reach the machine without a restart.
        fxRun(() -> spindle.setSpindleSpeed(6500));
        until(() -> toolStatus.spindleSpeedProperty().get() == 6500);
        fxRun(spindle::toggleSpindle);
        // Stopping reports a speed of 0, not the last setting.
        until(() -> !spindle.isSpindleEnabled() && toolStatus.spindleSpeedProperty().get() == 0);
    }

    @Test
    void floodCoolantTogglesOnAndOff() throws Exception {
        idle();
        ToggleFloodCoolantViewModel coolant = get(ToggleFloodCoolantViewModel.class);
        // Two toggles leave the coolant off, as the other tests expect.
        fxRun(coolant::toggleFloodCoolant);
        until(() -> coolant.coolantEnabledProperty().get());
        fxRun(coolant::toggleFloodCoolant);
        until(() -> !coolant.coolantEnabledProperty().get());
    }

    @Test
    void overridesStepAndReset() throws Exception {
        idle();
        FeedOverrideViewModel feed = get(FeedOverrideViewModel.class);
        SpindleOverrideViewModel spindle = get(SpindleOverrideViewModel.class);
        RapidOverrideViewModel rapid = get(RapidOverrideViewModel.class);
        // All four steps in one FX task: feed 100 + 10 - 1 = 109, spindle 100 - 10 = 90, rapid set
        // to 25.
        fxRun(() -> {
            feed.increaseBy10();
            feed.decreaseBy1();
            spindle.decreaseBy10();
            rapid.setTo25();
        });
        // canReset turns true once the feed override is away from 100.
        until(() -> feed.currentFeedRateOverrideProperty().get() == 109 && spindle.currentSpindleOverrideProperty().get() == 90
                && rapid.currentRapidOverrideProperty().get() == 25 && feed.canResetProperty().get());
        fxRun(() -> {
            feed.reset();
            spindle.reset();
            rapid.setTo100();
        });
        // After the resets all three are back at 100 and canReset is false again.
        until(() -> feed.currentFeedRateOverrideProperty().get() == 100 && spindle.currentSpindleOverrideProperty().get() == 100
                && rapid.currentRapidOverrideProperty().get() == 100 && !feed.canResetProperty().get());
    }

    @Test
    void decreaseChatterTradesSpindleOverrideForFeedOverride() throws Exception {
        idle();
        FeedOverrideViewModel feed = get(FeedOverrideViewModel.class);
        SpindleOverrideViewModel spindle = get(SpindleOverrideViewModel.class);
        // With an amount of 3, one decrease raises feed override by 3 to 103 and lowers spindle
        // override by 3 to 97.
        fxRun(() -> get(MachineSettingsViewModel.class).setDecreaseChatterAmount(3));
        fxRun(get(DecreaseChatterViewModel.class)::decreaseChatter);
        until(() -> feed.currentFeedRateOverrideProperty().get() == 103 && spindle.currentSpindleOverrideProperty().get() == 97);
        // Reset so later tests start from overrides of 100.
        fxRun(() -> {
            feed.reset();
            spindle.reset();
        });
        until(() -> feed.currentFeedRateOverrideProperty().get() == 100 && spindle.currentSpindleOverrideProperty().get() == 100);
    }

    @Test
    void probeTestModesSelectTheProbeInput() throws Exception {
        idle();
        TouchProbeViewModel probe = get(TouchProbeViewModel.class);
        ToolSetterViewModel toolSetter = get(ToolSetterViewModel.class);
        StatusBarViewModel status = get(StatusBarViewModel.class);
        try {
            // Turning on the probe's test mode leaves the tool setter's off.
            fxRun(probe::toggleTestMode);
            until(() -> probe.testModeActiveProperty().get() && !toolSetter.testModeActiveProperty().get());
            // Turning on the tool setter's switches the probe's off: only one test mode is active
            // at a time.
            fxRun(toolSetter::toggleTestMode);
            until(() -> toolSetter.testModeActiveProperty().get() && !probe.testModeActiveProperty().get());
            fxRun(toolSetter::toggleTestMode);
            // With both off, the status bar's probe selection goes back to the command Q0.
            until(() -> !toolSetter.testModeActiveProperty().get() && status.probeSelectionProperty().get().getCommand().equals("Q0"));
        } finally {
            // Clears the plan's probe-used flag whatever the test left.
            fxRun(get(MachiningPlanViewModel.class)::clearProbeUsed);
        }
    }

    @Test
    void changesMachineSettingsAndTravelCompensation() throws Exception {
        idle();
        MachineSettingsViewModel settings = get(MachineSettingsViewModel.class);
        GrblSettings before = fx(settings::getMachineSettings);
        try {
            // Only $110 changes; the builder keeps every other setting of before.
            fxRun(() -> settings.setMachineSettings(before.toBuilder().property(110, 4000.0).build()));
            until(() -> settings.getMaxRapidXY() == 4000);
            AtomicBoolean compensated = new AtomicBoolean();
            // A Y factor of 1.05 on $101 = 80 gives 80 × 1.05 = 84; the callback marks the write
            // done.
            fxRun(() -> settings.setTravelCompensation(Axis.Y, 1.05, () -> compensated.set(true)));
            until(() -> compensated.get() && Math.abs(settings.getMachineSettings().get(101) - 84) < 1e-9);
        } finally {
            // Writes back the whole original set, waited for by $110 = 5000 and $101 = 80.
            fxRun(() -> settings.setMachineSettings(before));
            until(() -> settings.getMaxRapidXY() == 5000 && settings.getMachineSettings().get(101) == 80);
        }
    }

    @Test
    void machineLogShowsTheCommandsAndStatusReportsOnlyWhenAskedFor() throws Exception {
        idle();
        MachineLogViewModel log = get(MachineLogViewModel.class);
        stepJog(Direction.BACKWARD);
        // BACKWARD with the default 0.01 in step logs an incremental (G91) inch (G20) jog of Y
        // -0.01.
        until(() -> log.getMachineLogMessages().stream().anyMatch(m -> m.content().contains("$J=G91 G20 Y-0.0100")));
        // Status reports begin with "<" and stay out of the log while their logging is off.
        assertTrue(fx(() -> log.getMachineLogMessages().stream().noneMatch(m -> m.content().startsWith("<"))));
        try {
            fxRun(() -> log.statusReportLoggingEnabledProperty().set(true));
            // Once enabled, status reports such as <Idle appear in the log.
            until(() -> log.getMachineLogMessages().stream().anyMatch(m -> m.content().startsWith("<Idle")));
        } finally {
            fxRun(() -> log.statusReportLoggingEnabledProperty().set(false));
        }
    }

    @Test
    void resetConnectionReconnectsTheBoardWhichAsksForHomingAgain() throws Exception {
        // homed() first, so the drop of machineHomed after the reconnect shows the board asks for
        // homing again.
        homed();
        MachineConnectionViewModel connection = get(MachineConnectionViewModel.class);
        HomingViewModel homing = get(HomingViewModel.class);
        fxRun(connection::resetConnection);
        until(() -> connection.machineReadyProperty().get() && state() == GrblState.IDLE && !homing.machineHomedProperty().get());
    }

    @Test
    void showsTheApplicationAndFirmwareUpdatesPublished() throws Exception {
        idle();
        // The update buttons become visible later than idle(), so the test waits for both before
        // reading the firmware version.
        until(() -> node("buttonUpdateApplication").isVisible() && node("buttonUpdateMachine").isVisible());
        assertEquals("1.2", fx(get(FirmwareUpdateViewModel.class)::latestFirmwareVersion));
    }

    @Test
    void theHelpMenuShowsTheKeyboardShortcutsAsAList() throws Exception {
        idle();
        // Counted first, so the popup the menu item opens is the one at this index.
        int popups = shownPopups.size();
        MenuBar menu = (MenuBar) fx(() -> stage.getScene().lookup(".menu-bar"));
        // Searches the items of every menu for the one labelled Keyboard shortcuts; orElseThrow
        // fails the test if there is none.
        fxRun(() -> menu.getMenus().stream().flatMap(m -> m.getItems().stream())
                .filter(item -> "Keyboard shortcuts".equals(item.getText())).findFirst().orElseThrow().fire());
        until(() -> shownPopups.size() > popups);
        String shown = shownPopups.get(popups);
        // No "|" in the text: the shortcuts are not laid out as a pipe-separated table.
        assertTrue(shown.contains("Arrow keys") && shown.contains("jog X and Y") && !shown.contains("|"), shown);
    }

    @Test
    void aJogPastTheSoftLimitsIsRefusedWithAPopup() throws Exception {
        idle();
        MachineSettingsViewModel settings = get(MachineSettingsViewModel.class);
        JogModeViewModel jogMode = get(JogModeViewModel.class);
        GrblSettings before = fx(settings::getMachineSettings);
        int popups = shownPopups.size();
        double x = machine().getX();
        try {
            // $20 = 1 turns the soft limits on for this test only.
            fxRun(() -> settings.setMachineSettings(before.toBuilder().property(20, 1.0).build()));
            until(settings::isSoftLimitsEnabled);
            // In the shown unit, inches, the step is 40 in = 1016 mm, beyond the 600 mm X travel,
            // so the jog must be refused.
            fxRun(() -> jogMode.setCurrentJogStep(new PresetUnitValue(1000, 40)));
            JogPadViewModel jogPad = get(JogPadViewModel.class);
            fxRun(() -> {
                jogPad.stepJog(Direction.RIGHT);
                jogPad.releaseStepJog();
            });
            until(() -> shownSince(popups, "Soft limits reached"));
            // The refusal comes before any motion: X stays where it was.
            assertEquals(x, machine().getX(), MM, "not moved");
        } finally {
            // Restores the default step of 1 mm and 0.01 in, then the settings, and waits for soft
            // limits to be off.
            fxRun(() -> jogMode.setCurrentJogStep(new PresetUnitValue(1, 0.01)));
            fxRun(() -> settings.setMachineSettings(before));
            until(() -> !settings.isSoftLimitsEnabled());
        }
    }

    @Test
    void aResetWhileMovingRaisesTheAlarmSayingTheMachineMustBeHomedAgain() throws Exception {
        // homed() first, so the reset can be seen to lose the homing.
        homed();
        JogPadViewModel jogPad = get(JogPadViewModel.class);
        double y = work().getY();
        int popups = shownPopups.size();
        fxRun(() -> jogPad.continuousJog(Direction.BACKWARD));
        // Waits for over 1 mm of travel so the reset comes while the machine is moving.
        until(() -> work().getY() < y - 1);
        fxRun(get(MenuViewModel.class)::softReset);
        // Both popup texts must appear after the reset, and the jog pad must have stopped jogging.
        until(() -> shownSince(popups, "Machine alarm") && shownSince(popups, "home the machine again") && !jogPad.isJogging());
        until(() -> ((Label) node("alertText")).getText().startsWith("Machine alarm"));      // and on the alert bar
        idle();                 // unlocked again
    }
}
