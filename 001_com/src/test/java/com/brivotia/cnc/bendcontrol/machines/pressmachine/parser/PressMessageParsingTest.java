/*
 * Feeds raw press lines through PressMachineMessageProcessor.process and checks the typed message
 * each one yields. Three frame kinds appear: <...> status reports split on '|', {TEMP:...} and
 * {EEPROM:...} settings, and [...] events including the welcome line. process returns empty for
 * text it does not read as a message, including a frame with too few fields, but throws
 * IllegalStateException for a bracketed kind it does not know. PressMachineStatus.updateFrom folds
 * successive messages into one status, keeping the temporary settings across later status reports.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAlarm;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineMessageProcessor;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineStatus;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineBendCompletedMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineBendReachFailMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineEchoMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineGeneralStatusMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineHardResetMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineHomingTonnageFailMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineInvalidCommandMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineInvalidJogTypeMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineJogCompletedMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineLimpTonMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineNotIdleMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachinePedalReleasedMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineRetractPlaneErrorMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineSoftResetMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineTemporaryStatusMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineWelcomeMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.PressMachineEepromSettings;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;

import java.util.Optional;

import org.junit.jupiter.api.Test;

/**
 * The press's lines as the handler reads them: through the program's own processor and its parser order.
 */
class PressMessageParsingTest {
    /**
     * Under JUnit's default lifecycle each test method gets a new instance of the class, and so a
     * processor of its own.
     */
    private final PressMachineMessageProcessor processor = new PressMachineMessageProcessor();

    private DeviceMessage parse(String line) {
        // orElseThrow makes a line the processor returns nothing for fail the test with
        // NoSuchElementException.
        return processor.process(line).orElseThrow();
    }

    @Test
    void statusReportFieldsWithReversedSafetySwitchesAndNan() {
        // Fifteen '|'-separated fields: the state name, then positions, tonnages and flags; the
        // literal "nan" is read as NaN.
        var status = (MachineGeneralStatusMessage) parse(
                "<BEND DEPTH REACHED|-1.2500|-1.2510|nan|2.0000|-1.3000|-1.3000|20.0000|0|1|1|0.0500|4.25|4.50|1>");
        // The message keeps the state as text, and lookUp maps it onto the enum.
        assertEquals(PressMachineState.BEND_DEPTH_REACHED, PressMachineState.lookUp(status.state()));
        assertEquals(-1.25, status.y1Pos());
        assertEquals(-1.251, status.y2Pos());
        assertTrue(Double.isNaN(status.yError()));
        assertEquals(-1.3, status.commJogPos());
        // The safety switches are read inverted: the left switch's 0 gives true and the right
        // switch's 1 gives false, while the pedal's 1 gives true.
        assertTrue(status.safetyJogL(), "0 = pressed");
        assertFalse(status.safetyJogR(), "1 = not pressed");
        assertTrue(status.bendJogPedal());
        assertEquals(4.5, status.y2Ton());
        assertTrue(status.abState());
    }

    @Test
    void shortStatusFrameGivesNothingAndUnknownStatesAreNoAlarm() {
        // A status frame of three fields instead of fifteen gives an empty result rather than an
        // exception.
        assertEquals(Optional.empty(), processor.process("<IDLE|1.0|2.0>"));
        // A name with no matching state gives UNKNOWN rather than throwing, and mixed-case text
        // with spaces still finds STARTUP_HOMING_REQUIRED.
        assertEquals(PressMachineState.UNKNOWN, PressMachineState.lookUp("WARMING UP"));
        assertEquals(PressMachineState.STARTUP_HOMING_REQUIRED, PressMachineState.lookUp("Startup Homing Required"));
        assertTrue(PressMachineState.lookUp("MAX TONNAGE ERROR").isAlarm());
        assertFalse(PressMachineState.lookUp("PRIMING MODE").isAlarm());
        // The alarm is looked up through the state's toString, and a state that is no alarm maps
        // to NO_ALARM.
        assertEquals(PressMachineAlarm.MAX_TONNAGE_ERROR, PressMachineAlarm.lookUp(PressMachineState.MAX_TONNAGE_ERROR.toString()));
        assertEquals(PressMachineAlarm.NO_ALARM, PressMachineAlarm.lookUp(PressMachineState.IDLE.toString()));
    }

    @Test
    void temporaryAndEepromSettings() {
        // Four fields in order: safety retract, manual mode flag, manual tonnage per ram and
        // priming flag.
        var temp = (MachineTemporaryStatusMessage) parse("{TEMP:-0.8000|1|5.5000|0}");
        assertEquals(-0.8, temp.bendSafetyRetract());
        assertTrue(temp.manualModeEnable());
        assertEquals(5.5, temp.manualModeMaxTonnagePerRam());
        assertFalse(temp.primingModeEnable());

        // Ten fields; the third is 2 rather than 1, and it still enables the watchdog.
        var eeprom = (PressMachineEepromSettings) parse("{EEPROM:12.5000|0|2|7.2500|2.0|0.5|0.1|4.0|1.0|0.2}");
        assertEquals(12.5, eeprom.maxTonnageThreshold());
        assertFalse(eeprom.deflectionCompEnable());
        assertTrue(eeprom.watchDogEnable(), "any digit above 0 enables");
        assertEquals(7.25, eeprom.ramToTableOpening());
        assertEquals(0.2, eeprom.kdAgg());
        // An EEPROM frame with only four of the ten fields gives an empty result.
        assertEquals(Optional.empty(), processor.process("{EEPROM:12.5|0|1|7.25}"));
    }

    @Test
    void temporarySettingsSurviveTheNextStatusReport() {
        // Starts from no status at all, with only the temporary settings known.
        var status = PressMachineStatus.updateFrom(null, (MachineTemporaryStatusMessage) parse("{TEMP:-0.8000|1|5.0000|0}"));
        // The status report replaces the state and positions, but the temporary settings from the
        // earlier message stay in place.
        status = PressMachineStatus.updateFrom(status, (MachineGeneralStatusMessage)
                parse("<IDLE|-0.0500|-0.0500|0|0|-0.05|-0.05|0|1|1|0|0|0|0|0>"));
        assertEquals(PressMachineState.IDLE, status.state());
        // Positions come back as unit values, read here in inches.
        assertEquals(-0.05, status.y1Pos().toInches(), 1e-9);
        assertTrue(status.temporaryStatus().manualModeEnable());
        assertEquals(-0.8, status.temporaryStatus().bendSafetyRetract().toInches(), 1e-9);
    }

    @Test
    void welcomeVersions() {
        // A letter suffix stays part of the version.
        assertEquals("2.3b", ((MachineWelcomeMessage) parse("[LS-BEND v2.3b]")).version().toString());
        // A one-part version "v1" is shown as "1.0".
        assertEquals("1.0", ((MachineWelcomeMessage) parse("[LS-BEND v1]")).version().toString());
        // A three-part version, or a device name other than LS-BEND, gives an empty result rather
        // than a welcome message.
        assertEquals(Optional.empty(), processor.process("[LS-BEND v2.3.1]"));
        assertEquals(Optional.empty(), processor.process("[LS-CURE v1.2]"));
    }

    @Test
    void bracketedEventsEachGetTheirMessage() {
        assertInstanceOf(MachineBendCompletedMessage.class, parse("[BEND COMPLETED]"));
        assertInstanceOf(MachineJogCompletedMessage.class, parse("[JOG COMPLETED]"));
        assertInstanceOf(MachineHomingTonnageFailMessage.class, parse("[HOMING TONNAGE FAIL]"));
        assertInstanceOf(MachineBendReachFailMessage.class, parse("[BEND REACH FAIL]"));
        assertInstanceOf(MachineRetractPlaneErrorMessage.class, parse("[RETRACT PLANE ERROR]"));
        assertInstanceOf(MachineInvalidJogTypeMessage.class, parse("[INVALID JOGTYPE]"));
        assertInstanceOf(MachineInvalidCommandMessage.class, parse("[INVALID COMMAND]"));
        assertInstanceOf(MachineNotIdleMessage.class, parse("[MACHINE NOT IDLE]"));
        assertInstanceOf(MachineHardResetMessage.class, parse("[HARD RESET]"));
        assertInstanceOf(MachineSoftResetMessage.class, parse("[SOFT RESET]"));
        assertInstanceOf(MachinePedalReleasedMessage.class, parse("[PEDAL RELEASED]"));
        assertInstanceOf(MachineLimpTonMessage.class, parse("[LIMP MODE]"));
        // The text after "RECEIVED STRING: " is kept verbatim as the echoed command.
        assertEquals("$MT=5.0000", ((MachineEchoMessage) parse("[RECEIVED STRING: $MT=5.0000]")).echoedCommand());
        // the echo of a command that itself reads like an event stays an echo
        assertEquals("stop", ((MachineEchoMessage) parse("[RECEIVED STRING: stop]")).echoedCommand());
    }

    @Test
    void unknownKindsInAKnownFrameAreRejected() {
        // Each of these lines uses the bracket frame but names no known event, so process throws
        // instead of returning empty.
        assertThrows(IllegalStateException.class, () -> processor.process("[SPINDLE FAIL]"));
        assertThrows(IllegalStateException.class, () -> processor.process("[HOMING COMPLETED]"));
        assertThrows(IllegalStateException.class, () -> processor.process("[INVALID SPEED]"));
        assertThrows(IllegalStateException.class, () -> processor.process("[MACHINE NOT READY]"));
        assertThrows(IllegalStateException.class, () -> processor.process("[WARM RESET]"));
        // Plain text outside any frame is not a message and gives an empty result.
        assertEquals(Optional.empty(), processor.process("ok"));
    }
}
