/*
 * Starts a warm-up by sending the fixed text "WarmUp" through the inherited executeCommand with
 * DEFAULT_SHORT_TIMEOUT. Any CureMachineException, interruption or timeout from that call reaches
 * the caller unchanged, and run does nothing after the send.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.operation;

import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineHandler;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;

import java.util.concurrent.TimeoutException;

public class PerformWarmUpOperation extends CureMachineOperation {
    public PerformWarmUpOperation(CureMachineHandler handler) {
        super(handler);
    }

    @Override
    protected void run() throws CureMachineException, InterruptedException, TimeoutException {
        executeCommand("WarmUp", DEFAULT_SHORT_TIMEOUT);
    }

    @Override
    public String toString() {
        // The label drops the "Perform" prefix of the class name.
        return "WarmUpOperation{}";
    }
}
