/*
 * Sends the fixed RESET command once through executeCommand and waits at most
 * DEFAULT_SHORT_TIMEOUT for it. The class holds no state of its own, so every instance behaves the
 * same.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.operation;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineHandler;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;

import java.util.concurrent.TimeoutException;

/**
 * Single time job to reset the machine
 */
public class MachineResetOperation extends PressMachineOperation {
    public MachineResetOperation(PressMachineHandler handler) {
        super(handler);
    }

    @Override
    protected void run() throws PressMachineException, InterruptedException, TimeoutException {
        executeCommand("RESET", DEFAULT_SHORT_TIMEOUT);
    }

    @Override
    public String toString() {
        return "MachineResetOperation{}";
    }
}
