/*
 * Turns a line wrapped in curly braces into an error message carrying the text between them; the
 * base class applies the pattern and passes the matcher to parse.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.parser;

import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineErrorMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineErrorMessageParser extends PatternMessageParserBase {
    /**
     * Greedy .+ runs to the last closing brace, so "{a}{b}" gives "a}{b" rather than "a".
     */
    private static final Pattern PATTERN = Pattern.compile("\\{(?<string>.+)}");

    public MachineErrorMessageParser() {
        super(PATTERN);
    }

    @Override
    protected DeviceMessage parse(Matcher matcher) {
        return new MachineErrorMessage(matcher.group("string"));
    }
}
