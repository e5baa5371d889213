/*
 * Tests that GrblMessageProcessor sends each GRBL line type to the matching parser, that the
 * status parser reads each report field and rejects malformed reports, and that GrblStatus
 * combines a report with the previous status and the settings.
 */
package com.brivotia.cnc.expcore.grbl.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.geometry.Position;
import com.brivotia.cnc.expcore.grbl.GrblMessageProcessor;
import com.brivotia.cnc.expcore.grbl.GrblOverrides;
import com.brivotia.cnc.expcore.grbl.GrblPositionType;
import com.brivotia.cnc.expcore.grbl.GrblSettings;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.expcore.grbl.GrblStatus;
import com.brivotia.cnc.expcore.grbl.ProbeInputMux;
import com.brivotia.cnc.expcore.grbl.message.GrblAlarmMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblCheckLimitsMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblCheckStatusMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblErrorMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblGcodeStateMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblHomeOrClearAlarmMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblOkMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblProbeMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblResetRequiredMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblSettingsMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblStatusMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblTextMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblWelcomeMessage;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Every GRBL line reaches the parser that knows it, and a status report becomes the machine status the DRO shows.
 */
class GrblParsersTest {
    /**
     * One processor instance serves every test; each call to process parses a single line.
     */
    private final GrblMessageProcessor processor = new GrblMessageProcessor();

    @Test
    void eachLineGoesToItsParser() {
        // A plain "ok" becomes an ok message with no data.
        assertInstanceOf(GrblOkMessage.class, parse("ok"));
        assertEquals(new GrblErrorMessage(22), parse("error:22"));
        assertEquals(new GrblAlarmMessage(9), parse("ALARM:9"));
        assertEquals(new GrblWelcomeMessage(new FirmwareVersion(1, 1, "h")), parse("Grbl 1.1h ['$' for help]"));
        assertEquals(new GrblSettingsMessage(110, 500.5), parse("$110=500.500"));
        assertEquals(new GrblGcodeStateMessage("G0 G54 G17 G21 G90 G94 M5 M9 T0 F0 S0"),
                parse("[GC:G0 G54 G17 G21 G90 G94 M5 M9 T0 F0 S0]"));
        // "[MSG:Enabled]" and "[MSG:Disabled]" map to check-status messages instead of generic
        // text.
        assertEquals(new GrblCheckStatusMessage(true), parse("[MSG:Enabled]"));
        assertEquals(new GrblCheckStatusMessage(false), parse("[MSG:Disabled]"));
        assertInstanceOf(GrblHomeOrClearAlarmMessage.class, parse("[MSG:'$H'|'$X' to unlock]"));
        assertInstanceOf(GrblResetRequiredMessage.class, parse("[MSG:Reset to continue]"));
        assertInstanceOf(GrblCheckLimitsMessage.class, parse("[MSG:Check Limits]"));
        // The probe line's coordinates are parsed as doubles, and the trailing 1 sets the
        // triggered flag.
        assertEquals(new GrblProbeMessage(1.5, -2, -10.25, true), parse("[PRB:1.500,-2.000,-10.250:1]"));
        // A MSG line that matches no specific parser falls through to the text message, with its
        // brackets removed.
        assertEquals(new GrblTextMessage("MSG:Caution: Unlocked"), parse("[MSG:Caution: Unlocked]"));

        // lines no parser knows, and values outside a parser's pattern
        assertTrue(processor.process("Error:22").isEmpty());
        // A negative value is not recognised as a settings line, so no parser claims it and the
        // result is empty.
        assertTrue(processor.process("$110=-5").isEmpty());
        // A three-number version string is not recognised as the welcome line.
        assertTrue(processor.process("Grbl 1.1.2 ['$' for help]").isEmpty());
    }

    @Test
    void statusReportFieldsAndMalformedReports() {
        // The status parser is used directly here, so that both canParse and the exceptions thrown
        // by parse can be checked.
        StatusMessageParser parser = new StatusMessageParser();
        GrblStatusMessage report = (GrblStatusMessage) parser.parse(
                "<Hold:0|WPos:1.000,-2.500,0.000|Bf:15,128|FS:1500.7,12000|Ov:120,50,100|A:SF|Pn:XP1Z|Q:2>");
        // The state field is kept as raw text, including its substate code after the colon.
        assertEquals("Hold:0", report.state());
        assertEquals(GrblPositionType.WORK, report.positionType());
        assertEquals(new Position(1, -2.5, 0), report.position());
        // The reported feed of 1500.7 comes out as the integer 1500.
        assertEquals(1500, report.feedRate());
        assertEquals(12000, report.spindleSpeed());
        assertEquals(new GrblOverrides(120, 50, 100), report.overrides());
        // Accessory letters "SF" are split into one entry per letter.
        assertEquals(List.of("S", "F"), report.activeAccessories());
        // Pin letters are split per letter, but "P1" stays one entry, so "XP1Z" gives X, P1, Z.
        assertEquals(List.of("X", "P1", "Z"), report.activePins());
        assertEquals(2, report.probeInputMuxSelection());
        // This report has no WCO field, so the offset is null.
        assertNull(report.wco());

        // Without angle brackets, the line is not claimed by this parser.
        assertFalse(parser.canParse("Idle|MPos:0.000,0.000,0.000"));
        assertThrows(IllegalArgumentException.class, () -> parser.parse("Idle"));
        // Coordinates without a decimal point make the report malformed.
        assertThrows(IllegalArgumentException.class, () -> parser.parse("<Idle|MPos:1,2,3>"));
        // A position field with no colon after its key is rejected.
        assertThrows(IllegalArgumentException.class, () -> parser.parse("<Idle|MPos 1.0,2.0,3.0>"));
    }

    @Test
    void statusKeepsTheOffsetOfAnEarlierReportAndTheReportedUnit() {
        // Setting 13 set to 1 makes the reported values count as inches.
        GrblSettings inches = GrblSettings.builder().property(13, 1.0).build();
        // No previous status is passed, so the offset must come from this report's own WCO field.
        GrblStatus first = GrblStatus.createFrom((GrblStatusMessage) parse(
                "<Idle|MPos:3.000,2.000,1.000|FS:0,0|WCO:1.000,1.000,1.000|Ov:100,100,100|Q:1>"), null, inches);
        assertEquals(Unit.INCH, first.machine().getUnit());
        // Work X is the machine X minus the offset: 3 - 1 = 2.
        assertEquals(2, first.work().getX(), 1e-9);

        // This report has only WPos and no WCO, so the offset of 1 is taken from the first status.
        GrblStatus next = GrblStatus.createFrom((GrblStatusMessage) parse("<Run|WPos:0.500,0.000,0.000|FS:40,0>"), first, inches);
        assertEquals(GrblState.RUN, next.grblState());
        // Machine X is the work X plus the earlier offset: 0.5 + 1 = 1.5; likewise Y is 0 + 1 = 1.
        assertEquals(1.5, next.machine().getX(), 1e-9);
        assertEquals(1, next.machine().getY(), 1e-9);
        // A feed of 40 inches per minute is 40 * 25.4 = 1016 millimetres per minute.
        assertEquals(40 * 25.4, next.feedRate().toMillimeters(), 1e-9);
        // This report has no Q field, and the expected mux selection is PROBE.
        assertEquals(ProbeInputMux.PROBE, next.probeInputMux());
        // A Hold substate code of 7 is expected to give the UNKNOWN state.
        assertEquals(GrblState.UNKNOWN, GrblStatus.createFrom((GrblStatusMessage) parse("<Hold:7>"), next, inches).grblState());
    }

    private DeviceMessage parse(String line) {
        // A line that no parser claims fails the test with the line text in the message.
        return processor.process(line).orElseThrow(() -> new AssertionError("not parsed: " + line));
    }
}
