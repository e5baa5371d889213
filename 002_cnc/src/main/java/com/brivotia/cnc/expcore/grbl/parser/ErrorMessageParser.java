/*
 * Converts an error line with a numeric code into an error message holding that code as an int,
 * with matching delegated to the pattern parser base.
 */
package com.brivotia.cnc.expcore.grbl.parser;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;
import com.brivotia.cnc.expcore.grbl.message.GrblErrorMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErrorMessageParser extends PatternMessageParserBase {
    private static final Pattern PATTERN = Pattern.compile("error:(?<code>\\d+)");

    public ErrorMessageParser() {
        super(PATTERN);
    }

    @Override
    protected DeviceMessage parse(Matcher matcher) {
        // The group is digits only, so parseInt throws only on a number beyond the int range.
        return new GrblErrorMessage(Integer.parseInt(matcher.group("code")));
    }
}
