/*
 * Turns a device line carrying an alarm code into an alarm message that holds the code as an int.
 * Regex matching is delegated to the pattern parser base through the constructor.
 */
package com.brivotia.cnc.expcore.grbl.parser;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;
import com.brivotia.cnc.expcore.grbl.message.GrblAlarmMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlarmMessageParser extends PatternMessageParserBase {
    public static final Pattern PATTERN = Pattern.compile("ALARM:(?<code>\\d+)");

    public AlarmMessageParser() {
        super(PATTERN);
    }

    @Override
    protected DeviceMessage parse(Matcher matcher) {
        // The code group admits digits only, so parseInt can fail only when the number exceeds the
        // int range.
        return new GrblAlarmMessage(Integer.parseInt(matcher.group("code")));
    }
}
