/*
 * Drives MachineHandler over Wire, a fake connection that records every line and byte sent and can
 * answer "ok". The handler registers its listener on the Wire when it is built. Tests therefore
 * feed machine lines straight into wire.listener, then check the events, the status and the
 * commands sent. JUnit makes a new test instance for each test, so each test starts with its own
 * Wire and handler.
 */
package com.brivotia.cnc.core.services.impl.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.machine.MachineConfiguration;
import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.base.device.machine.OverrideType;
import com.brivotia.cnc.core.base.device.machine.response.CommandResponseEvent;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.services.api.device.DeviceConnection;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The GRBL commands MachineHandler builds for the user's actions and what it makes of the machine's answers.
 */
class MachineHandlerTest {

    /** Records what is sent; answers "ok" a little later when asked to, as a machine on a wire does. */
    static class Wire implements DeviceConnection {
        /**
         * These are copy-on-write lists because they can be filled from threads other than the
         * test's, such as the delayed answer in sendCommand.
         */
        final List<String> sent = new CopyOnWriteArrayList<>();
        final List<Byte> bytes = new CopyOnWriteArrayList<>();
        Consumer<String> listener;
        /**
         * answer replies 50 ms later on another thread; answerAtOnce replies inside sendCommand,
         * before it returns.
         */
        boolean answer;
        boolean answerAtOnce;

        @Override
        public void sendCommand(String command, boolean addNewLine) {
            sent.add(command);
            if (answer) {
                CompletableFuture.runAsync(() -> listener.accept("ok"), CompletableFuture.delayedExecutor(50, TimeUnit.MILLISECONDS));
            }
            if (answerAtOnce) {
                listener.accept("ok");
            }
        }

        @Override
        public void sendByteCommand(byte command) {
            bytes.add(command);
        }

        @Override
        public void setListener(Consumer<String> listener) {
            this.listener = listener;
        }

        @Override
        public void setOnDisconnected(Runnable onDisconnected) {
        }
    }

    private final Wire wire = new Wire();
    private final MachineHandler handler = new MachineHandler(new Device(null, "/dev/ttyUSB0"), wire);

    @BeforeAll
    static void startFx() {
        try {
            // startup throws IllegalStateException when the FX platform is already running;
            // catching it lets a second test class go on.
            Platform.startup(() -> { });    // events are also handed to the FX thread
        } catch (IllegalStateException alreadyStarted) {
            // started by another test
        }
    }

    @Test
    void welcomeReadsTheSettingsAndAnswersBecomeEvents() {
        List<MachineConfiguration> configurations = new CopyOnWriteArrayList<>();
        List<CommandResponseEvent> responses = new CopyOnWriteArrayList<>();
        List<Integer> alarms = new CopyOnWriteArrayList<>();
        handler.onDeviceConfigurationReceived().subscribe(configurations::add);
        handler.onExecutionResponse().subscribe(responses::add);
        handler.onAlarm().subscribe(alarm -> alarms.add(alarm.getAlarmCode()));

        // The welcome line makes the handler send a Z jog up and back by 0.005 mm at feed 1, then
        // $$; the setting lines and the closing ok become one configuration.
        List.of("Grbl 1.1h ['$' for help]", "$20=1", "$21=0", "$22=1", "$110=5000.000", "$130=600.500", "ok")
                .forEach(wire.listener);
        assertEquals(List.of("$J=G21G91Z0.005F1", "$J=G21G91Z-0.005F1", "$$"), wire.sent);
        assertEquals(1, configurations.size());
        MachineConfiguration configuration = configurations.get(0);
        assertEquals("1.1h", configuration.getVersion());
        // The version text "1.1h" gives the number 1.1.
        assertEquals(1.1, configuration.getVersionNumber());
        assertTrue(configuration.isSoftLimitsEnabled() && configuration.isHomingCycleEnabled());
        assertFalse(configuration.isHardLimitsEnabled());
        // $110 is read as the X max rate and $130 as the X max travel, with their decimals kept.
        assertEquals(5000, configuration.getXMaxRate());
        assertEquals(600.5, configuration.getXMaxTravelMm());

        List.of("ok", "error:9", "ALARM:2").forEach(wire.listener);
        // An ok that arrives after the configuration is complete does not make a second
        // configuration.
        assertEquals(1, configurations.size());
        assertFalse(responses.get(0).isError());
        assertEquals(9, responses.get(1).getErrorCode());
        assertEquals(List.of(2), alarms);
        // An alarm line both fires the alarm event and sets the status's alarm code.
        assertEquals(2, handler.getDeviceStatus().getAlarmCode());
    }

    @Test
    void statusReportsGivePositionsStateAndSwitches() {
        MachineStatus status = handler.getDeviceStatus();

        // The work position is MPos minus WCO: 10 - 2 = 8 and 5 - 1 = 4. The Pn letters P, X and Z
        // set the IHS and the X and Z limit switches.
        wire.listener.accept("<Idle|WCO:2.000,1.000,0.000|MPos:10.000,5.000,-1.250|Pn:PXZ>");
        assertEquals(MachineState.IDLE, status.getState());
        assertPosition(10, 5, -1.25, status.getMachinePosition());
        assertPosition(8, 4, -1.25, status.getWorkPosition());
        assertTrue(status.isIhsEnabled() && status.isLimitSwitchXActive() && status.isLimitSwitchZActive());
        assertFalse(status.isLimitSwitchY1Active());

        // This report has only WPos, so the machine position is WPos plus the last WCO (2, 1, 0),
        // giving (3, 3, 3); with no Pn field, every switch reads off.
        wire.listener.accept("<Jog|WPos:1.000,2.000,3.000|FS:100,0>");
        assertEquals(MachineState.JOG, status.getState());
        assertPosition(3, 3, 3, status.getMachinePosition());
        assertFalse(status.isIhsEnabled() || status.isLimitSwitchXActive());

        // machine zero lies at minus the work offset
        handler.goToMachineZero(500, Unit.MILLIMETER);
        handler.goToWorkZero(800, Unit.INCH);
        handler.jog(Axis.Y, -2.5, 1000, Unit.MILLIMETER);
        handler.setAxisValue(Axis.Z, 1.5, Unit.INCH);
        handler.zeroAllAxes();
        handler.switchManualTorch(true);
        handler.switchManualTorch(false);
        // The WCO (2, 1, 0) in inches puts machine zero at X-50.8 Y-25.4 in millimeters. Each
        // command given a unit names it as G20 or G21, zeroAllAxes names none, and the torch
        // switches with M3 and M5.
        assertEquals(List.of("$J=G90G21X-50.8Y-25.4F500", "$J=G90G20X0.Y0.F800", "$J=G21G91Y-2.5F1000",
                "G92G20Z1.5", "G92X0Y0Z0", "M3", "M5"), wire.sent);
    }

    @Test
    void feedOverridesStayWithinTenAndTwoHundredPercent() {
        for (int i = 0; i < 10; i++) {
            // Ten steps of 10% from 100% reach the 200% top, so not even 1% more is allowed.
            handler.overrideFeedRate(OverrideType.INCREASE_10);
        }
        assertFalse(handler.canChangeOverrideFeedRate(OverrideType.INCREASE_1));
        handler.softReset();
        assertTrue(handler.isBaseOverrideFeedRate());
        for (int i = 0; i < 9; i++) {
            handler.overrideFeedRate(OverrideType.DECREASE_10);
        }
        // Nine steps of 10% down reach the 10% floor, so only increases remain.
        assertEquals(10, handler.getCurrentFeedRateOverride());
        assertTrue(handler.canChangeOverrideFeedRate(OverrideType.INCREASE_1));
        assertFalse(handler.canChangeOverrideFeedRate(OverrideType.DECREASE_1));
        // Bytes 0 to 9 are the ten increases. 0x91 is GRBL's +10% feed, 0x18 its soft reset, 0x90
        // its return to 100% feed, and 0x92 the first -10%.
        assertEquals(List.of((byte) 0x91, (byte) 0x18, (byte) 0x90, (byte) 0x92), List.of(wire.bytes.get(9), wire.bytes.get(10),
                wire.bytes.get(11), wire.bytes.get(12)));
    }

    @Test
    void settingsAreWrittenOneAtATimeWithADotDecimal() {
        MachineConfiguration configuration = new MachineConfiguration();
        configuration.setSoftLimitsEnabled(true);
        configuration.setHomingCycleEnabled(true);
        configuration.setXMaxRate(5000);
        configuration.setYMaxRate(4000.25);
        configuration.setXMaxTravelMm(250.5);
        configuration.setYMaxTravelMm(600);
        // Each setting waits for its ok before the next one is sent, so without answers the update
        // would stall.
        wire.answer = true;

        handler.updateConfiguration(configuration);
        // Settings go out in this fixed order, with three decimals and a dot; the hard limits,
        // left unset, go out as $21=0.
        assertEquals(List.of("$20=1", "$21=0", "$22=1", "$110=5000.000", "$111=4000.250", "$130=250.500", "$131=600.000"),
                wire.sent);
    }

    @Test
    void aSettingAnsweredBeforeTheWriterWaitsDoesNotHangTheWrite() {
        MachineConfiguration configuration = new MachineConfiguration();
        wire.answerAtOnce = true;    // a fast machine answers before the writer starts to wait

        // Fails if the handler misses an ok that arrives before it starts waiting and then blocks
        // for it.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> handler.updateConfiguration(configuration));
        // All seven settings are written, even for a default configuration.
        assertEquals(7, wire.sent.size());
    }

    private static void assertPosition(double x, double y, double z, UnitPosition actual) {
        // Status positions are expected in inches.
        assertEquals(Unit.INCH, actual.getUnit());
        assertEquals(x, actual.getX(), 1e-9);
        assertEquals(y, actual.getY(), 1e-9);
        assertEquals(z, actual.getZ(), 1e-9);
    }
}
