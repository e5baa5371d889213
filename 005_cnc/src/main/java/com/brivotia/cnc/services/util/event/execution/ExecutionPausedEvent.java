/*
 * Carries the line number at which a run paused, fixed when the event is made.
 */
package com.brivotia.cnc.services.util.event.execution;

/**
 * The program paused at a line.
 */
public class ExecutionPausedEvent extends ExecutionEvent {

    private final int lineNumber;

    public ExecutionPausedEvent(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public int getLineNumber() {
        return lineNumber;
    }
}
