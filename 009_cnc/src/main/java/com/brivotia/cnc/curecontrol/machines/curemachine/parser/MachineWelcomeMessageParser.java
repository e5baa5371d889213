/*
 * Recognises the firmware greeting line and turns its version text into a FirmwareVersion inside a
 * welcome message; the base class applies the pattern and passes the matcher to parse.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.parser;

import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineWelcomeMessage;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineWelcomeMessageParser extends PatternMessageParserBase {
    /**
     * The version is digits, an optional dot followed by digits, then optional letters. For
     * example, "[LS-CURE v2.1b]" captures "2.1b" and "[LS-CURE v3]" captures "3".
     */
    private static final Pattern PATTERN = Pattern.compile("\\[LS-CURE v(?<version>\\d+(?:\\.\\d+)?(?:[a-zA-Z]+)?)\\]");

    public MachineWelcomeMessageParser() {
        super(PATTERN);
    }

    @Override
    protected DeviceMessage parse(Matcher matcher) {
        FirmwareVersion version = FirmwareVersion.fromString(matcher.group("version"));
        return new MachineWelcomeMessage(version);
    }
}
