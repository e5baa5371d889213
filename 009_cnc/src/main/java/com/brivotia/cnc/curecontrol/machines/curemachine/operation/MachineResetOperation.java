/*
 * Resets the machine by sending the exact upper-case text "RESET" through the inherited
 * executeCommand with DEFAULT_SHORT_TIMEOUT. Any CureMachineException, interruption or timeout
 * from that call reaches the caller unchanged.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.operation;

import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineHandler;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;

import java.util.concurrent.TimeoutException;

public class MachineResetOperation extends CureMachineOperation {
    public MachineResetOperation(CureMachineHandler handler) {
        super(handler);
    }

    @Override
    protected void run() throws CureMachineException, InterruptedException, TimeoutException {
        executeCommand("RESET", DEFAULT_SHORT_TIMEOUT);
    }

    @Override
    public String toString() {
        // Has no fields, so every instance prints this same label.
        return "MachineResetOperation{}";
    }
}
