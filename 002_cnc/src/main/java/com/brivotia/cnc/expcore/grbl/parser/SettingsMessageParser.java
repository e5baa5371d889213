/*
 * Parses a setting line of the form $number=value into a settings message holding the setting
 * number as an int and its value as a double.
 */
package com.brivotia.cnc.expcore.grbl.parser;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;
import com.brivotia.cnc.expcore.grbl.message.GrblSettingsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingsMessageParser extends PatternMessageParserBase {
    /**
     * Values may be integral or decimal but never signed, so $110=500.000 parses as code 110 and
     * value 500.0, while a negative value does not match.
     */
    public static final Pattern PATTERN = Pattern.compile("\\$(?<code>\\d+)=(?<value>\\d+(?:\\.\\d+)?)");

    public SettingsMessageParser() {
        super(PATTERN);
    }

    @Override
    protected DeviceMessage parse(Matcher matcher) {
        int code = Integer.parseInt(matcher.group("code"));
        double value = Double.parseDouble(matcher.group("value"));
        return new GrblSettingsMessage(code, value);
    }
}
