/*
 * Fallback parser that turns a bracketed GRBL line into a text message holding everything between
 * the brackets.
 */
package com.brivotia.cnc.expcore.grbl.parser;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;
import com.brivotia.cnc.expcore.grbl.message.GrblTextMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Any other bracketed line, e.g. [VER:1.1h.20190825:] or [MSG:Pgm End].
 */
public class DataMessageParser extends PatternMessageParserBase {
    /**
     * The group takes everything between the opening bracket and the final closing bracket, so
     * "[MSG:Pgm End]" yields "MSG:Pgm End".
     */
    private static final Pattern PATTERN = Pattern.compile("\\[(?<content>.*)]");

    public DataMessageParser() {
        super(PATTERN);
    }

    @Override
    protected DeviceMessage parse(Matcher matcher) {
        return new GrblTextMessage(matcher.group("content"));
    }
}
