/*
 * Keeps one program line as its original text and number, and derives the cleaned and sendable
 * forms from GcodeUtils.cleanCommand on every call instead of caching them.
 */
package com.brivotia.cnc.core.base.program;

import com.brivotia.cnc.core.base.gcode.GcodeUtils;

public class BasicProgramLine implements ProgramLine {
    protected final int lineNumber;
    protected final String command;

    public BasicProgramLine(int lineNumber, String command) {
        this.lineNumber = lineNumber;
        this.command = command;
    }

    @Override
    public boolean isExecutable() {
        return !GcodeUtils.cleanCommand(command).isEmpty();
    }

    @Override
    public int getLineNumber() {
        return lineNumber;
    }

    @Override
    public String getCleanCommand() {
        return GcodeUtils.cleanCommand(command);
    }

    @Override
    public String getExecutableCommand() {
        String cleanCommand = GcodeUtils.cleanCommand(command);
        // A line that cleans to nothing yields "" with no newline, matching isExecutable()
        // returning false; a line that cleans to "G1 X10" is returned as "G1 X10\n".
        return cleanCommand.isEmpty() ? "" : cleanCommand + "\n";
    }

    @Override
    public String getOriginalCommand() {
        return command;
    }
}
