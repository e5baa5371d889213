/*
 * Wraps the contents of a bracketed GC report, unparsed, into a G-code state message.
 */
package com.brivotia.cnc.expcore.grbl.parser;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;
import com.brivotia.cnc.expcore.grbl.message.GrblGcodeStateMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GCodeStateMessageParser extends PatternMessageParserBase {
    /**
     * The greedy .* runs up to the last closing bracket, so [GC:G0 G54 G17] gives the data group
     * G0 G54 G17.
     */
    private static final Pattern PATTERN = Pattern.compile("\\[GC:(?<data>.*)]");


    public GCodeStateMessageParser() {
        super(PATTERN);
    }

    @Override
    protected DeviceMessage parse(Matcher matcher) {
        return new GrblGcodeStateMessage(matcher.group("data"));
    }
}
