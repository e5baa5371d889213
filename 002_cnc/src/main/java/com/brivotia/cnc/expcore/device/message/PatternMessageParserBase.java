package com.brivotia.cnc.expcore.device.message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser for lines that match a pattern as a whole; the subclass builds the message from the match.
 */
public abstract class PatternMessageParserBase implements MessageParser {
    private final Pattern pattern;

    protected PatternMessageParserBase(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public DeviceMessage parse(String message) {
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Can not parse message " + message);
        }
        return parse(matcher);
    }

    @Override
    public boolean canParse(String message) {
        return pattern.matcher(message).matches();
    }

    protected abstract DeviceMessage parse(Matcher matcher);
}
