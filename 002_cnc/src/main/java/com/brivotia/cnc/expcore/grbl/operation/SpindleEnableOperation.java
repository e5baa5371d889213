/*
 * Operation that starts the spindle clockwise with M3 and a speed word, waiting for GRBL's answer.
 */
package com.brivotia.cnc.expcore.grbl.operation;

import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

/**
 * Starts the spindle clockwise at the given speed (M3 S...).
 */
public class SpindleEnableOperation extends GrblOperation {
    private final int spindleSpeed;

    public SpindleEnableOperation(GrblDeviceHandler handler, int spindleSpeed) {
        super(handler);
        this.spindleSpeed = spindleSpeed;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        // The speed is appended as a plain integer, so 12000 is sent as "M3 S12000".
        executeCommand("M3 S" + spindleSpeed);
    }
}
