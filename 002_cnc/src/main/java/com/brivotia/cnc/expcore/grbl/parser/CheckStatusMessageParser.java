/*
 * Converts a bracketed message reporting Enabled or Disabled into a check-status message holding a
 * boolean.
 */
package com.brivotia.cnc.expcore.grbl.parser;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;
import com.brivotia.cnc.expcore.grbl.message.GrblCheckStatusMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckStatusMessageParser extends PatternMessageParserBase {
    private static final Pattern PATTERN = Pattern.compile("\\[MSG:(?<status>Enabled|Disabled)]");

    public CheckStatusMessageParser() {
        super(PATTERN);
    }

    @Override
    protected DeviceMessage parse(Matcher matcher) {
        String status = matcher.group("status");
        // The pattern admits only these two exact words, so this yields true for Enabled and false
        // for Disabled.
        return new GrblCheckStatusMessage(status.equalsIgnoreCase("Enabled"));
    }
}
