/*
 * Wraps the acknowledged program line and exposes only its number, read from the line each time
 * getLineNumber is called.
 */
package com.brivotia.cnc.services.util.event.execution;

import com.brivotia.cnc.core.pojos.ProgramLine;

/**
 * The machine acknowledged a program line.
 */
public class LineExecutedEvent extends ExecutionEvent {

    private final ProgramLine line;

    public LineExecutedEvent(ProgramLine line) {
        this.line = line;
    }

    public int getLineNumber() {
        return line.getLineNumber();
    }
}
