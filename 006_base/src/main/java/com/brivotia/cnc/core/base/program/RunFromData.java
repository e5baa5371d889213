/*
 * Immutable holder for the line number a run starts from; the value is not range-checked.
 */
package com.brivotia.cnc.core.base.program;

public final class RunFromData implements GeneratedData {
    private final int startingLineNumber;

    public RunFromData(int startingLineNumber) {
        this.startingLineNumber = startingLineNumber;
    }

    public int getStartingLineNumber() {
        return startingLineNumber;
    }
}
