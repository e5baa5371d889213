package com.brivotia.cnc.expcore.device.message;

import java.util.List;
import java.util.Optional;

/**
 * Parses the lines of a device with its parsers, asked in the order given; the first that can parse a line parses it.
 */
public class DeviceMessageProcessor {
    private final List<MessageParser> parsers;

    public DeviceMessageProcessor(MessageParser... parsers) {
        this.parsers = List.of(parsers);
    }

    /**
     * @return the message of the line, or empty if no parser knows the line
     */
    public Optional<DeviceMessage> process(String message) {
        for (MessageParser parser : parsers) {
            if (parser.canParse(message)) {
                return Optional.ofNullable(parser.parse(message));
            }
        }
        return Optional.empty();
    }
}
