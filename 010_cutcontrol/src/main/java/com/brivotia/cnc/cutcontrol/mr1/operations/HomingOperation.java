/*
 * Runs Grbl's homing cycle by sending the single $H command through the inherited GrblOperation
 * command execution, with no setup or follow-up commands.
 */
package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

/**
 * This operation calls Grbl's homing cycle.
 */
public class HomingOperation extends GrblOperation {

    public HomingOperation(GrblDeviceHandler grbl) {
        super(grbl);
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        executeCommand("$H");
    }
}
