/*
 * Runs every oven test against one program and one oven, shared through the static fields that
 * startProgramWithOven sets once. Each test drives a view model's action and then waits for the
 * properties that the oven's replies update, so many checks are waits rather than direct
 * assertions. Because the program is shared, a test that changes the temperature unit, the
 * connection or the machine state returns it to Fahrenheit, connected or idle before it ends.
 */
package com.brivotia.cnc.curecontrol;

import static com.brivotia.cnc.curecontrol.TestApp.fx;
import static com.brivotia.cnc.curecontrol.TestApp.get;
import static com.brivotia.cnc.curecontrol.TestApp.load;
import static com.brivotia.cnc.curecontrol.TestApp.named;
import static com.brivotia.cnc.curecontrol.TestApp.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.curecontrol.core.FanLevel;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineState;
import com.brivotia.cnc.curecontrol.view.left.actions.CancelView;
import com.brivotia.cnc.curecontrol.view.left.actions.StayWarmView;
import com.brivotia.cnc.curecontrol.view.left.program_run.ProgramRunView;
import com.brivotia.cnc.curecontrol.view.left.run.RunView;
import com.brivotia.cnc.curecontrol.view.left.settings.SettingsView;
import com.brivotia.cnc.curecontrol.viewmodel.left.actions.CancelViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.actions.RunActionsViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.program_run.ProgramRunViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.run.RunViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.settings.SettingsViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.right.ControlIndicatorViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineConnectionViewModel;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The user's jobs with the oven: the program started as its launcher starts it, the stand-in oven on a
 * pseudo-terminal named by serial.devices, and the program's own view models from its component.
 */
class OvenJobsTest {
    private static CureControl app;
    private static MachineConnectionViewModel connection;
    private static RunViewModel run;
    private static RunActionsViewModel actions;

    /**
     * Waits until the oven is connected, ready and idle before any test runs.
     */
    @BeforeAll
    static void startProgramWithOven() {
        app = TestApp.started();
        connection = get(app, MachineConnectionViewModel.class);
        run = load(RunView.class);
        actions = get(app, RunActionsViewModel.class);
        waitFor(() -> connection.machineReadyProperty().get() && state() == CureMachineState.IDLE);
    }

    /**
     * The machine state as the run actions view model shows it; the tests poll this in their
     * waits.
     */
    private static CureMachineState state() {
        return actions.machineStateProperty().get();
    }

    @Test
    void connectsTheOvenOnItsOwnAndShowsLiveTemperature() {
        // A copy-on-write list, so the event's subscriber can add readings while the test thread
        // reads the list.
        List<Double> readings = new CopyOnWriteArrayList<>();
        run.onTemperatureReadingUpdatedEvent().subscribe(reading -> readings.add(reading.getValue()));

        // Two readings show that the temperature keeps updating, not just a single first value.
        waitFor(() -> readings.size() >= 2);
        assertEquals("LS-CURE", connection.connectedMachineProperty().get().getDevice().properties().getName());
        assertEquals(TemperatureUnit.FAHRENHEIT, run.temperatureUnitProperty().get());
        // The first reading is taken as °F and must lie strictly between 60 and 500.
        assertTrue(readings.get(0) > 60 && readings.get(0) < 500, "oven temperature in °F: " + readings);
    }

    @Test
    void setsCureTemperatureAndTime() {
        fx(() -> run.updateCureTemperature(300));
        // 1 h 12 min 30 s splits into the hour, minute and second properties as 1, 12 and 30.
        fx(() -> run.updateCureTime(Duration.ofHours(1).plusMinutes(12).plusSeconds(30)));

        // Waiting on the minute as well makes sure the time update has arrived before the hour and
        // second are checked.
        waitFor(() -> run.cureTemperatureProperty().get() == 300 && run.cureTimeMinuteProperty().get() == 12);
        assertEquals(1, run.cureTimeHourProperty().get());
        assertEquals(30, run.cureTimeSecondProperty().get());
    }

    @Test
    void warmsUpCuresAndCancels() {
        var cancel = load(CancelView.class);
        var indicators = get(app, ControlIndicatorViewModel.class);
        fx(() -> run.updateCureTemperature(110));
        fx(() -> run.updateCureTime(Duration.ofMinutes(10)));
        waitFor(() -> run.cureTemperatureProperty().get() == 110 && run.cureTimeMinuteProperty().get() == 10);
        // Cancelling is not allowed while the oven is idle.
        assertFalse(cancel.cancelAllowedProperty().get());

        // The first action warms the oven up to AT_TEMP; the second one starts curing.
        fx(actions::performAction);
        waitFor(() -> state() == CureMachineState.AT_TEMP);
        fx(actions::performAction);
        // A minute reading of 9 shows that the 10-minute countdown has started.
        waitFor(() -> state() == CureMachineState.CURING && run.cureTimeMinuteProperty().get() == 9);
        // While the oven is curing, the coil is on and cancelling becomes allowed.
        assertTrue(fx(() -> indicators.coilOnProperty().get() && cancel.cancelAllowedProperty().get()));

        // Cancelling returns the oven to IDLE and disallows cancelling again, which leaves the
        // oven at rest for later tests.
        fx(cancel::performCancel);
        waitFor(() -> state() == CureMachineState.IDLE);
        assertFalse(fx(() -> cancel.cancelAllowedProperty().get()));
    }

    @Test
    void switchesFanAndLight() {
        var indicators = get(app, ControlIndicatorViewModel.class);
        // Each toggle flips its switch, so two rounds turn the fan and light on and then back off.
        fx(indicators::toggleFan);
        fx(indicators::toggleLight);
        waitFor(() -> indicators.fanOnProperty().get() && indicators.lightOnProperty().get());

        fx(indicators::toggleFan);
        fx(indicators::toggleLight);
        waitFor(() -> !indicators.fanOnProperty().get() && !indicators.lightOnProperty().get());
    }

    @Test
    void switchesStayWarmOnAndOff() {
        var stayWarm = load(StayWarmView.class);
        // Stay-warm may be switched on while the oven is idle.
        assertTrue(fx(() -> stayWarm.toggleStayWarmEnableAllowedProperty().get()));

        fx(stayWarm::enableStayWarm);
        waitFor(() -> stayWarm.stayWarmEnabledProperty().get());
        // The test ends with stay-warm disabled again.
        fx(stayWarm::disableStayWarm);
        waitFor(() -> !stayWarm.stayWarmEnabledProperty().get());
    }

    @Test
    void savesFanLevelAndStayWarmMinutesInTheOven() {
        SettingsViewModel settings = load(SettingsView.class);
        // HIGH and 45 differ from MEDIUM and 30, the values resetsTheOvenSettings expects after a
        // reset.
        fx(() -> settings.saveFanLevelSetting(FanLevel.HIGH));
        fx(() -> settings.saveStayWarmMinutes(45));

        waitFor(() -> settings.fanSpeedProperty().get() == FanLevel.HIGH && settings.starWarmMinutesProperty().get() == 45);
        // Once the saved values show, machineSettingDifferent must be false and
        // machineSettingsAllowed must be true.
        assertFalse(fx(() -> settings.machineSettingDifferentProperty().get()));
        assertTrue(fx(() -> settings.machineSettingsAllowedProperty().get()));
    }

    @Test
    void resetsTheOvenSettings() {
        SettingsViewModel settings = load(SettingsView.class);
        AtomicBoolean done = new AtomicBoolean();
        AtomicBoolean cleared = new AtomicBoolean();
        settings.onMachineEepromResetSuccessEvent().subscribe(nothing -> cleared.set(true));
        // Saving LOW first gives the reset a change to undo, and the wait makes sure LOW shows
        // before the reset starts.
        fx(() -> settings.saveFanLevelSetting(FanLevel.LOW));
        waitFor(() -> settings.fanSpeedProperty().get() == FanLevel.LOW);

        fx(() -> settings.resetMachineSettings(() -> done.set(true)));
        // The reset passes only when its callback has run, the EEPROM reset success event has
        // fired and the fan level shows MEDIUM; the stay-warm minutes must then read 30.
        waitFor(() -> done.get() && cleared.get() && settings.fanSpeedProperty().get() == FanLevel.MEDIUM);
        assertEquals(30, settings.starWarmMinutesProperty().get());
    }

    @Test
    void showsTemperaturesInTheUnitChosen() {
        SettingsViewModel settings = load(SettingsView.class);
        // 212 °F converts to 100 °C: (212 − 32) × 5 / 9 = 100.
        fx(() -> run.updateCureTemperature(212));
        waitFor(() -> run.cureTemperatureProperty().get() == 212);
        try {
            fx(() -> settings.saveTemperatureUnit(TemperatureUnit.CELSIUS));
            waitFor(() -> run.temperatureUnitProperty().get() == TemperatureUnit.CELSIUS);
            assertEquals(TemperatureUnit.CELSIUS, settings.temperatureUnitProperty().get());
            assertEquals(100, run.cureTemperatureProperty().get());
        } finally {
            // Fahrenheit is restored even when an assertion fails, because other tests, such as
            // connectsTheOvenOnItsOwnAndShowsLiveTemperature, expect it.
            fx(() -> settings.saveTemperatureUnit(TemperatureUnit.FAHRENHEIT));
            waitFor(() -> run.temperatureUnitProperty().get() == TemperatureUnit.FAHRENHEIT);
        }
        // Back in °F, the cure temperature must read exactly 212 again.
        assertEquals(212, run.cureTemperatureProperty().get());
    }

    @Test
    void runsTheCuringChosenOnTheProgramTab() {
        ProgramRunViewModel program = load(ProgramRunView.class);
        // The curing, 15 minutes at 250, is stored before it is picked from the tab's list.
        TestApp.storeCuring("Green rail", 15, 250);
        fx(() -> program.selectedCuringItemProperty().set(named(program.curingItemsProperty(), "Green rail")));     // chosen in the tab's list

        // Picking it must set the run view to 250 and 0 h 15 min.
        waitFor(() -> run.cureTemperatureProperty().get() == 250 && run.cureTimeMinuteProperty().get() == 15 && run.cureTimeHourProperty().get() == 0);
        assertEquals(250, fx(() -> program.cureTemperatureProperty().get()));
        // Counts the nodes with style class button-actions across the scenes of all open windows
        // and expects exactly 2.
        assertEquals(2, fx(() -> Window.getWindows().stream().mapToInt(w -> w.getScene().getRoot().lookupAll(".button-actions").size()).sum()));
        fx(actions::performAction);
        // Either state passes, since the warm-up may already have reached temperature.
        waitFor(() -> state() == CureMachineState.WARMING_UP || state() == CureMachineState.AT_TEMP);
        // Cancelled through the CancelViewModel taken from the program, which leaves the oven
        // idle.
        fx(() -> get(app, CancelViewModel.class).performCancel());
        waitFor(() -> state() == CureMachineState.IDLE);
    }

    @Test
    void savesTheOvenSettingsThePanelShows() {
        SettingsViewModel settings = load(SettingsView.class);
        var log = get(app, MachineLogViewModel.class);
        AtomicBoolean done = new AtomicBoolean();
        // Only log lines after this count are searched, so lines from earlier tests cannot match.
        int before = fx(() -> log.getMachineLogMessages().size());
        // The echo expected for the stay-warm minutes the panel shows now; for example, 45 gives
        // "[RECEIVED STRING: StayWarm45]".
        String stayWarm = fx(() -> "[RECEIVED STRING: StayWarm" + settings.starWarmMinutesProperty().get() + "]");
        fx(() -> settings.saveMachineSettings(() -> done.set(true)));

        waitFor(() -> done.get() && log.getMachineLogMessages().stream().skip(before).anyMatch(m -> m.content().equals(stayWarm)));
        // No line logged since the save may contain "$9".
        assertTrue(fx(() -> log.getMachineLogMessages().stream().skip(before).noneMatch(m -> m.content().contains("$9"))));
    }

    @Test
    void resetsTheConnection() {
        var log = get(app, MachineLogViewModel.class);
        int before = fx(() -> log.getMachineLogMessages().size());
        fx(connection::softReset);

        // Passes once the welcome "[LS-CURE v1.2]" appears among the new log lines and the oven is
        // then ready and idle again for later tests.
        waitFor(() -> log.getMachineLogMessages().stream().skip(before).anyMatch(m -> m.content().equals("[LS-CURE v1.2]")));
        waitFor(() -> connection.machineReadyProperty().get() && state() == CureMachineState.IDLE);
    }

    @Test
    void sendsADirectSettingAndLogsTheExchange() {
        SettingsViewModel settings = load(SettingsView.class);
        var log = get(app, MachineLogViewModel.class);
        AtomicBoolean done = new AtomicBoolean();
        fx(() -> {
            // Id 4 with 1.5 must go out with four decimals, echoed as "$4=1.5000".
            settings.setDirectInputId(4);
            settings.setDirectInputValue(1.5);
            settings.setSettingsFromDirectInput(() -> done.set(true));
        });

        waitFor(done::get);
        // The id field reads -1 once the direct setting has been sent.
        assertEquals(-1, settings.directInputIdProperty().get());
        waitFor(() -> log.getMachineLogMessages().stream().anyMatch(m -> m.source().equals("RX") && m.content().equals("[RECEIVED STRING: $4=1.5000]")));
        // No line anywhere in the log may start with "<IDLE|".
        assertTrue(fx(() -> log.getMachineLogMessages().stream().noneMatch(m -> m.content().startsWith("<IDLE|"))));
    }

    @Test
    void sendsADirectSettingWithADecimalPointInACommaLocale() {
        SettingsViewModel settings = load(SettingsView.class);
        var log = get(app, MachineLogViewModel.class);
        AtomicBoolean done = new AtomicBoolean();
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, but the command must still read 2.2500
        // with a point.
        Locale.setDefault(Locale.GERMANY);
        try {
            fx(() -> {
                settings.setDirectInputId(5);
                settings.setDirectInputValue(2.25);
                settings.setSettingsFromDirectInput(() -> done.set(true));
            });
            // Waiting inside the try keeps the German locale in force until the callback reports
            // the setting done.
            waitFor(done::get);
        } finally {
            // Restores the default locale even if the wait fails, so later tests format numbers as
            // before.
            Locale.setDefault(locale);
        }
        waitFor(() -> log.getMachineLogMessages().stream().anyMatch(m -> m.content().equals("[RECEIVED STRING: $5=2.2500]")));
    }

    @Test
    void disconnectsAndReconnectsFromTheList() {
        fx(connection::disconnect);
        // Once disconnected, the oven is no longer ready, and exactly one connection is offered.
        waitFor(() -> !connection.machineConnectedProperty().get());
        assertFalse(connection.machineReadyProperty().get());
        assertEquals(1, fx(() -> connection.getAvailableConnections().size()));
        // Stored while disconnected; the program tab loaded afterwards shows this curing.
        TestApp.storeCuring("Orange hook", 35, 390);
        ProgramRunViewModel program = load(ProgramRunView.class);      // shows the curing stored last

        fx(() -> connection.connect(connection.getAvailableConnections().get(0)));
        waitFor(() -> connection.machineReadyProperty().get() && state() == CureMachineState.IDLE);
        // After reconnecting, the run view must show the tab's curing, 390 and 35 minutes, and the
        // tab must keep "Orange hook" selected.
        waitFor(() -> run.cureTemperatureProperty().get() == 390 && run.cureTimeMinuteProperty().get() == 35);
        assertEquals("Orange hook", fx(() -> program.selectedCuringItemProperty().get().getName()));
    }
}
