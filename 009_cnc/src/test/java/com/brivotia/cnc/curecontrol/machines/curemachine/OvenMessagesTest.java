/*
 * Feeds single oven lines to PressMachineMessageProcessor, checks which message each becomes, and
 * checks how CureMachineStatus.createFrom turns a status message into typed fields. Status reports
 * are read the same with or without field labels, and state names are matched from their text.
 * Bracketed, braced and parenthesised lines become welcome or echo, error and warning messages.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineEchoMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineEepromResetMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineErrorMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineStatusMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineWarningMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineWelcomeMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.ThermocoupleFaultMessage;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;

import java.time.Duration;

import org.junit.jupiter.api.Test;

/** The oven's lines as the program's message processor and status conversion read them. */
class OvenMessagesTest {
    private final PressMachineMessageProcessor processor = new PressMachineMessageProcessor();

    private DeviceMessage parse(String line) {
        // orElseThrow makes a line the processor does not recognise fail the test with
        // NoSuchElementException.
        return processor.process(line).orElseThrow();
    }

    private CureMachineStatus status(String line) {
        // The cast fails with ClassCastException if the line parses as anything other than a
        // status message.
        return CureMachineStatus.createFrom((MachineStatusMessage) parse(line));
    }

    @Test
    void readsBareAndLabelledStatusReportsAlike() {
        // Fields by position, as the labelled line below names them: state, time, F flag, set
        // temperature, reading, T1, T2, internal temperature, coil, fan, fan speed, light, PID
        // output, stay on, stay-on minutes, door.
        CureMachineStatus bare = status("<CURING|1:02:03|0|176|175.5|175.3|175.7|nan|1|1|3|0|45.7|1|15|0>");
        CureMachineStatus labelled = status("<STATUS:CURING|Time:1:02:03|F:0|Set Temp.:176|Temp. Reading:175.5|T1: 175.3|"
                + "T2: 175.7|Internal Temp:nan|Coil:1|Fan:1|FAN SPEED:3|Light:0|PID Output:45.7|StayOn:1|StayOnTime:15|Door:0>");

        assertEquals(bare, labelled);
        assertEquals(CureMachineState.CURING, bare.state());
        assertEquals(Duration.ofHours(1).plusMinutes(2).plusSeconds(3), bare.time());
        // An F field of 0 reads as Celsius, and a door field of 0 means the door is not closed.
        assertEquals(TemperatureUnit.CELSIUS, bare.temperatureUnit());
        assertEquals(176, bare.targetTemperature());
        assertEquals(175.5, bare.temperatureReading());
        // The text nan is read as Double.NaN rather than rejected.
        assertTrue(Double.isNaN(bare.internalTemperature()));
        assertEquals(3, bare.fanSpeed());
        assertEquals(15, bare.stayWarmMinutes());
        assertTrue(bare.coil() && bare.fan() && !bare.light() && bare.stayOn() && !bare.doorClosed());
    }

    @Test
    void namesTheOvenStatesFromTheirText() {
        assertEquals(CureMachineState.WARMING_UP, status("<WARMING UP|0:20:00|1|350|80|80|80|80|1|1|2|0|100|0|30|1>").state());
        // Lookup accepts lower case and a hyphen as the separator; text matching no state gives
        // UNKNOWN rather than an error.
        assertEquals(CureMachineState.AT_TEMP, CureMachineState.lookUp("at-temp"));
        assertEquals(CureMachineState.UNKNOWN, CureMachineState.lookUp("PREHEAT"));
        assertEquals("WARMING UP", CureMachineState.WARMING_UP.toString());
    }

    @Test
    void readsWelcomeEchoAndOvenNotices() {
        assertEquals(new MachineWelcomeMessage(new FirmwareVersion(2, 1, "b")), parse("[LS-CURE v2.1b]"));
        // A welcome needs major, minor and an optional letter, as in v2.1b; a three-part version
        // such as v1.2.3 yields no message at all.
        assertTrue(processor.process("[LS-CURE v1.2.3]").isEmpty());
        assertEquals(new MachineEchoMessage("$1=[x]"), parse("[RECEIVED STRING: $1=[x]]"));
        assertEquals(new MachineErrorMessage("OVER_TEMP"), parse("{OVER_TEMP}"));
        assertEquals(new MachineWarningMessage("DOOR_OPEN"), parse("(DOOR_OPEN)"));
        assertEquals(new ThermocoupleFaultMessage(), parse("Thermocouple fault(s) detected!"));
        assertEquals(new MachineEepromResetMessage(), parse("[EEPROM_CLEARED]"));
    }
}
