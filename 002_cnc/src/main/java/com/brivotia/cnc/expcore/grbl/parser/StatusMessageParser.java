/*
 * Decodes an angle-bracketed, pipe-separated status report into a status message, building it
 * field by field. parse checks the whole line against the outer pattern and strips the brackets.
 * It takes the first segment as the state and passes each later segment to processField, which
 * dispatches on the field name to helpers for positions, pins, overrides, accessories and numbers.
 * Unknown field names are skipped. A segment that is not name:value, or a malformed position,
 * raises IllegalArgumentException.
 */
package com.brivotia.cnc.expcore.grbl.parser;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.MessageParser;
import com.brivotia.cnc.expcore.geometry.Position;
import com.brivotia.cnc.expcore.grbl.GrblOverrides;
import com.brivotia.cnc.expcore.grbl.GrblPositionType;
import com.brivotia.cnc.expcore.grbl.message.GrblStatusMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StatusMessageParser implements MessageParser {
    private static final Pattern PATTERN = Pattern.compile("<.*>");
    /**
     * Names are letters only, and values may hold only letters, digits, dots, minus signs and
     * commas. A value containing any other character makes the segment fail.
     */
    private static final Pattern FIELD_PATTERN = Pattern.compile("(?<field>[a-zA-Z]+):(?<value>[a-zA-Z0-9.\\-,]*)");
    /**
     * Each coordinate needs a fractional part and exactly three are accepted, so
     * 10.000,-2.500,0.000 gives (10.0, -2.5, 0.0) but 10,0,0 is rejected.
     */
    private static final Pattern POSITION_PATTERN = Pattern.compile("(?<x>-?\\d+\\.\\d+),(?<y>-?\\d+\\.\\d+),(?<z>-?\\d+\\.\\d+)");
    /**
     * One uppercase letter optionally followed by one digit, so the pin string XYZP becomes X, Y,
     * Z and P.
     */
    private static final Pattern PIN_PATTERN = Pattern.compile("[A-Z][0-9]?");

    @Override
    public DeviceMessage parse(String message) {
        if (!canParse(message)) {
            throw new IllegalArgumentException("Can not parse message " + message);
        }
        // canParse guarantees the line starts with < and ends with >, so cutting one character
        // from each end is always possible.
        var report = message.substring(1, message.length() - 1);
        // Idle|MPos:0.000,0.000,0.000|FS:0,0 splits into three segments, and fields[0], here Idle,
        // is always taken as the state.
        var fields = report.split("\\|");
        var builder = GrblStatusMessage.builder();
        builder.state(fields[0]);

        for (int i = 1; i < fields.length; i++) {
            processField(fields[i], builder);
        }

        return builder.build();
    }

    private void processField(String field, GrblStatusMessage.GrblStatusMessageBuilder builder) {
        var matcher = FIELD_PATTERN.matcher(field);

        if (matcher.matches()) {
            var fieldName = matcher.group("field");
            var value = matcher.group("value");

            // Each case overwrites the builder, so F and FS both set the feed rate and the later
            // segment wins, and MPos or WPos both set position and its type.
            switch (fieldName) {
                case "MPos":
                    builder.positionType(GrblPositionType.MACHINE);
                    builder.position(parsePosition(value));
                    break;
                case "WPos":
                    builder.positionType(GrblPositionType.WORK);
                    builder.position(parsePosition(value));
                    break;
                case "WCO":
                    builder.wco(parsePosition(value));
                    break;
                case "Pn":
                    builder.activePins(parsePins(value));
                    break;
                case "Ov":
                    builder.overrides(parseOverrides(value));
                    break;
                case "A":
                    builder.activeAccessories(parseAccessories(value));
                    break;
                case "F":
                    builder.feedRate(parseIntValue(value));
                    break;
                // A value without a comma has no parts[1] and throws
                // ArrayIndexOutOfBoundsException.
                case "FS": {
                    var parts = value.split(",");
                    builder.feedRate(parseIntValue(parts[0]));
                    builder.spindleSpeed(parseIntValue(parts[1]));
                    break;
                }
                case "Q":
                    builder.probeInputMuxSelection(parseIntValue(value));
                    break;
            }
        } else {
            throw new IllegalArgumentException(field + " is not a valid field");
        }
    }

    private Position parsePosition(String data) {
        var matcher = POSITION_PATTERN.matcher(data);

        if (matcher.matches()) {
            var x = Double.parseDouble(matcher.group("x"));
            var y = Double.parseDouble(matcher.group("y"));
            var z = Double.parseDouble(matcher.group("z"));

            return new Position(x, y, z);
        } else {
            throw new IllegalArgumentException(data + " is not a valid position");
        }
    }

    private List<String> parsePins(String data) {
        var matcher = PIN_PATTERN.matcher(data);
        List<String> pins = new ArrayList<>();

        while (matcher.find()) {
            pins.add(matcher.group());
        }

        return pins;
    }

    private List<String> parseAccessories(String data) {
        List<String> accessories = new ArrayList<>();

        // Each character becomes its own accessory code, so SFM yields S, F and M.
        for (var c : data.toCharArray()) {
            accessories.add(String.valueOf(c));
        }

        return accessories;
    }

    private GrblOverrides parseOverrides(String value) {
        // Needs three comma-separated values in feed, rapids, spindle order, so Ov:100,100,100
        // gives 100 for each, and fewer parts throw ArrayIndexOutOfBoundsException.
        var parts = value.split(",");
        var feedRateOverride = parseIntValue(parts[0]);
        var rapidsOverride = parseIntValue(parts[1]);
        var spindleOverride = parseIntValue(parts[2]);
        return new GrblOverrides(feedRateOverride, rapidsOverride, spindleOverride);
    }

    private int parseIntValue(String value) {
        // Parses as a double and then truncates toward zero, so 500.7 becomes 500 and -0.5 becomes
        // 0.
        return (int) Double.parseDouble(value);
    }

    @Override
    public boolean canParse(String message) {
        return PATTERN.matcher(message).matches();
    }
}
