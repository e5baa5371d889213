/*
 * Turns a device line of the form [RECEIVED STRING: ...] into an echo message holding the echoed
 * text; the base class applies the pattern and hands its matcher to parse.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.parser;

import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineEchoMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineEchoMessageParser extends PatternMessageParserBase {
    /**
     * The group needs at least one character, so "[RECEIVED STRING: G1]" yields "G1".
     */
    private static final Pattern PATTERN = Pattern.compile("\\[RECEIVED STRING: (?<string>.+)\\]");

    public MachineEchoMessageParser() {
        super(PATTERN);
    }

    @Override
    protected DeviceMessage parse(Matcher matcher) {
        String echoedCommand = matcher.group("string");
        return new MachineEchoMessage(echoedCommand);
    }
}
