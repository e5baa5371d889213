package com.brivotia.cnc.expcore.device.message;

/**
 * Parser for one fixed line; the subclass supplies the message it stands for.
 */
public abstract class ExactMatchMessageParserBase implements MessageParser {
    private final String text;

    protected ExactMatchMessageParserBase(String text) {
        this.text = text;
    }

    @Override
    public DeviceMessage parse(String message) {
        if (!canParse(message)) {
            throw new IllegalArgumentException("Can not parse message " + message);
        }
        return get();
    }

    @Override
    public boolean canParse(String message) {
        return text.equals(message);
    }

    protected abstract DeviceMessage get();
}
