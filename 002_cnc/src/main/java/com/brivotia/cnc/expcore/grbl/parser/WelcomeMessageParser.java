/*
 * Extracts the firmware version from the startup banner and wraps it, converted through
 * FirmwareVersion.fromString, in a welcome message.
 */
package com.brivotia.cnc.expcore.grbl.parser;

import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;
import com.brivotia.cnc.expcore.grbl.message.GrblWelcomeMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WelcomeMessageParser extends PatternMessageParserBase {
    /**
     * The version is a major number, an optional dotted minor and an optional letter suffix, so
     * Grbl 1.1h ['$' for help] yields 1.1h.
     */
    private static final Pattern PATTERN = Pattern.compile("Grbl (?<version>\\d+(?:\\.\\d+)?(?:[a-zA-Z]+)?) \\['\\$' for help]");

    public WelcomeMessageParser() {
        super(PATTERN);
    }

    @Override
    protected DeviceMessage parse(Matcher matcher) {
        return new GrblWelcomeMessage(FirmwareVersion.fromString(matcher.group("version")));
    }
}
