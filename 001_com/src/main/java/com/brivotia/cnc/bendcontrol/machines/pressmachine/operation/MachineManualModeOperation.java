/*
 * Switches the machine's manual mode on or off with one short command, chosen by the flag fixed at
 * construction, and waits at most DEFAULT_SHORT_TIMEOUT.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.operation;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineHandler;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;

import java.util.concurrent.TimeoutException;

/**
 * Single time job to enable or disable manual mode
 */
public class MachineManualModeOperation extends PressMachineOperation {
    private final boolean enable;

    public MachineManualModeOperation(PressMachineHandler handler, boolean enable) {
        super(handler);
        this.enable = enable;
    }

    @Override
    protected void run() throws PressMachineException, InterruptedException, TimeoutException {
        // true sends ManualEnable and false sends ManualDisable; no other text can be sent from
        // this class.
        executeCommand(enable ? "ManualEnable" : "ManualDisable", DEFAULT_SHORT_TIMEOUT);
    }

    @Override
    public String toString() {
        return "MachineManualModeOperation:{" + (enable ? "ON" : "OFF") + "}";
    }
}
