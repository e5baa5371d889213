/*
 * Operation that sends $X to clear GRBL's alarm lock. It returns once the command has been
 * answered.
 */
package com.brivotia.cnc.expcore.grbl.operation;

import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

/**
 * $X unlocks GRBL after an alarm.
 */
public class ClearAlarmOperation extends GrblOperation {
    public ClearAlarmOperation(GrblDeviceHandler handler) {
        super(handler);
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        executeCommand("$X");
    }
}
