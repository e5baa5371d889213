/*
 * Carries why parsing stopped: the error text plus, when a program line is known, that line's
 * number and original command.
 */
package com.brivotia.cnc.services.util.event.parsing;

import com.brivotia.cnc.core.pojos.ProgramLine;

/**
 * The parsing stopped with an error, at a line or before any line.
 */
public class ParsingCancelledEvent extends ParsingEvent {

    private final int lineNumber;
    private final String command;
    private final String errorMessage;

    /**
     * For an error before any line: line number 0 and an empty command.
     */
    public ParsingCancelledEvent(String errorMessage) {
        this.lineNumber = 0;
        this.command = "";
        this.errorMessage = errorMessage;
    }

    /**
     * Takes the number and original command from the line, which must not be null.
     */
    public ParsingCancelledEvent(ProgramLine line, String errorMessage) {
        this.lineNumber = line.getLineNumber();
        this.command = line.getOriginalCommand();
        this.errorMessage = errorMessage;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public String getCommand() {
        return command;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
