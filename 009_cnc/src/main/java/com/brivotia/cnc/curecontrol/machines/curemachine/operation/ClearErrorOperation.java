/*
 * Clears an error on the machine by sending the fixed text "ClearError" through the inherited
 * executeCommand with DEFAULT_SHORT_TIMEOUT. Any CureMachineException, interruption or timeout
 * from that call reaches the caller unchanged.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.operation;

import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineHandler;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;

import java.util.concurrent.TimeoutException;

public class ClearErrorOperation extends CureMachineOperation {
    public ClearErrorOperation(CureMachineHandler handler) {
        super(handler);
    }

    @Override
    protected void run() throws CureMachineException, InterruptedException, TimeoutException {
        executeCommand("ClearError", DEFAULT_SHORT_TIMEOUT);
    }

    @Override
    public String toString() {
        // Has no fields, so every instance prints this same label.
        return "ClearErrorOperation{}";
    }
}
