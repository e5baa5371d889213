/*
 * Operation that stops the spindle by sending M5 and waiting for GRBL's answer.
 */
package com.brivotia.cnc.expcore.grbl.operation;

import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

public class SpindleDisableOperation extends GrblOperation {
    public SpindleDisableOperation(GrblDeviceHandler handler) {
        super(handler);
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        executeCommand("M5");
    }
}
