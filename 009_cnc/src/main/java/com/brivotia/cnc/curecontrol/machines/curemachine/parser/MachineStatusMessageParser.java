/*
 * Parses an angle-bracketed status report into a status message. parse checks the framing with
 * canParse, strips the brackets, splits the body into fields, trims them and drops empty ones.
 * When at least sixteen fields remain, processGeneralField reads them in a fixed order into a
 * builder. Numbers go through parseDoubleValue, which also accepts nan.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.parser;

import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineStatusMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.MessageParser;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MachineStatusMessageParser implements MessageParser {
    private static final Logger logger = LogManager.getLogger(MachineStatusMessageParser.class);

    @Override
    public DeviceMessage parse(String message) {
        // A line without the bracket framing is a caller error here, unlike a short report, which
        // returns null.
        if (!canParse(message)) {
            throw new IllegalArgumentException("Can not parse message " + message);
        }

        // Removes the first and last characters, the < and > that canParse required.
        String report = message.substring(1, message.length() - 1);//remove < >
        // Each of |, (, ) and , ends a field, so "<A|B(1,2)>" gives A, B, 1, 2; adjacent
        // separators such as ")|" leave an empty string between them.
        String[] fields = report.split("[|(),]");
        //trim whitespaces around key value pairs
        fields = Arrays.stream(fields).map(String::trim).toArray(String[]::new);
        // Dropping the empty pieces means field positions depend only on the non-empty values,
        // which is what the positional reads below rely on.
        fields = Arrays.stream(fields).map(String::trim).filter(s -> !s.isEmpty()).toArray(String[]::new);

        // processGeneralField reads exactly sixteen fields by index, so this check keeps those
        // reads in range; any extra fields are ignored.
        int statusReportSize = 16;
        if (fields.length >= statusReportSize) {
            MachineStatusMessage.MachineStatusMessageBuilder builder = MachineStatusMessage.builder();

            processGeneralField(fields, builder);
            return builder.build();
        }

        // A framed report with fewer than sixteen fields gives null rather than an exception.
        return null;
    }

    /**
     * Both branches read the same sixteen fields in the same order and differ only in whether a
     * label is stripped before each value is converted.
     */
    private void processGeneralField(String[] fields, MachineStatusMessage.MachineStatusMessageBuilder builder) {
        int index = 0;
        // Labelled form: each label must match exactly, including the space after T1: and T2:.
        // Otherwise the leftover label text reaches Double.parseDouble, which throws
        // NumberFormatException.
        if (fields[index].contains("STATUS")) {
            builder.state(fields[index++].replace("STATUS:", ""));
            builder.time(fields[index++].replace("Time:", ""));
            // A flag is true when its field contains a 1 anywhere, so "1" or "10" is true and "0"
            // is false.
            builder.isFahrenheit(fields[index++].contains("1"));
            builder.targetTemperature(parseDoubleValue(fields[index++].replace("Set Temp.:", "")));
            builder.temperatureReading(parseDoubleValue(fields[index++].replace("Temp. Reading:", "")));
            builder.temperature1(parseDoubleValue(fields[index++].replace("T1: ", "")));
            builder.temperature2(parseDoubleValue(fields[index++].replace("T2: ", "")));
            builder.internalTemperature(parseDoubleValue(fields[index++].replace("Internal Temp:", "")));
            builder.coil(fields[index++].contains("1"));
            builder.fan(fields[index++].contains("1"));
            // Parsed as a double and then cast, so 75.9 becomes 75 and NaN becomes 0.
            builder.fanSpeed((int)parseDoubleValue(fields[index++].replace("FAN SPEED:", "")));
            builder.light(fields[index++].contains("1"));
            builder.pidOutput(parseDoubleValue(fields[index++].replace("PID Output:", "")));
            builder.stayOn(fields[index++].contains("1"));
            builder.stayOnMinutes((int)parseDoubleValue(fields[index++].replace("StayOnTime:", "")));
            builder.doorClosed(fields[index++].contains("1"));
        } else {
            builder.state(fields[index++]);
            builder.time(fields[index++]);
            builder.isFahrenheit(fields[index++].contains("1"));
            builder.targetTemperature(parseDoubleValue(fields[index++]));
            builder.temperatureReading(parseDoubleValue(fields[index++]));
            builder.temperature1(parseDoubleValue(fields[index++]));
            builder.temperature2(parseDoubleValue(fields[index++]));
            builder.internalTemperature(parseDoubleValue(fields[index++]));
            builder.coil(fields[index++].contains("1"));
            builder.fan(fields[index++].contains("1"));
            builder.fanSpeed((int)parseDoubleValue(fields[index++]));
            builder.light(fields[index++].contains("1"));
            builder.pidOutput(parseDoubleValue(fields[index++]));
            builder.stayOn(fields[index++].contains("1"));
            builder.stayOnMinutes((int)parseDoubleValue(fields[index++]));
            builder.doorClosed(fields[index++].contains("1"));
        }
    }

    private double parseDoubleValue(String value) {
        // Matches nan in any letter case. Any other text that Double.parseDouble cannot read
        // throws NumberFormatException.
        if (value.equalsIgnoreCase("nan")) {
            return Double.NaN;
        }

        return Double.parseDouble(value);
    }

    @Override
    public boolean canParse(String message) {
        // Checks only the framing, so "<>" passes here but produces no fields, and parse returns
        // null for it.
        return message.startsWith("<") && message.endsWith(">");
    }
}
