/*
 * Turns a line containing parenthesised text into a warning message carrying that text; the base
 * class applies the pattern and passes the matcher to parse.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.parser;

import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineWarningMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineWarningMessageParser extends PatternMessageParserBase {
    /**
     * Greedy .+ spans from the first ( to the last ), so "(a) (b)" gives "a) (b".
     */
    private static final Pattern PATTERN = Pattern.compile("\\((?<string>.+)\\)");

    public MachineWarningMessageParser() {
        super(PATTERN);
    }

    @Override
    protected DeviceMessage parse(Matcher matcher) {
        return new MachineWarningMessage(matcher.group("string"));
    }
}
