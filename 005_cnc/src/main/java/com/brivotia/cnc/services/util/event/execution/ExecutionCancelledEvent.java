package com.brivotia.cnc.services.util.event.execution;

/**
 * The program was cancelled: by the user (empty message) or by an error at a line.
 */
public class ExecutionCancelledEvent extends ExecutionEvent {

    private final int lineNumber;
    private final String command;
    private final String errorMessage;

    public ExecutionCancelledEvent() {
        this(0, "", "");
    }

    public ExecutionCancelledEvent(int lineNumber, String command, String errorMessage) {
        this.lineNumber = lineNumber;
        this.command = command;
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
