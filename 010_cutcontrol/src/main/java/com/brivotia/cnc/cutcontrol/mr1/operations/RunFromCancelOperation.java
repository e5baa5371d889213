package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

/**
 * Sends the command required to turn off coolant and spindle for safety purposes.
 */
public class RunFromCancelOperation extends GrblOperation {

    public RunFromCancelOperation(GrblDeviceHandler grbl) {
        super(grbl);
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        // M9 turns coolant off and M5 stops the spindle, sent in one block.
        executeCommand("M9 M5");
    }
}
