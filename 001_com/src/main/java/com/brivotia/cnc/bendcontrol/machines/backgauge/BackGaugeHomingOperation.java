/*
 * Starts the GRBL homing cycle on the device by sending the single $H command through the handler.
 */
package com.brivotia.cnc.bendcontrol.machines.backgauge;

import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

public class BackGaugeHomingOperation extends GrblOperation {

    public BackGaugeHomingOperation(GrblDeviceHandler handler) {
        super(handler);
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        executeCommand("$H");
    }
}
