/*
 * Parser for GRBL's probe result line, which builds a probe message from three coordinates and a
 * trigger flag.
 */
package com.brivotia.cnc.expcore.grbl.parser;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;
import com.brivotia.cnc.expcore.grbl.message.GrblProbeMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * [PRB:x,y,z:t], the result of a probing cycle; t is 1 when the probe touched.
 */
public class ProbeMessageParser extends PatternMessageParserBase {
    /**
     * Each coordinate needs digits on both sides of a decimal point, with an optional minus sign.
     * A line with a bare integer such as "1" does not match.
     */
    private static final Pattern PATTERN = Pattern.compile(
            "\\[PRB:(?<x>-?\\d+\\.\\d+),(?<y>-?\\d+\\.\\d+),(?<z>-?\\d+\\.\\d+):(?<triggered>[01])]");

    public ProbeMessageParser() {
        super(PATTERN);
    }

    @Override
    protected DeviceMessage parse(Matcher matcher) {
        // Only a trailing "1" counts as triggered; the pattern limits that field to 0 or 1.
        return new GrblProbeMessage(
                Double.parseDouble(matcher.group("x")),
                Double.parseDouble(matcher.group("y")),
                Double.parseDouble(matcher.group("z")),
                matcher.group("triggered").equals("1"));
    }
}
