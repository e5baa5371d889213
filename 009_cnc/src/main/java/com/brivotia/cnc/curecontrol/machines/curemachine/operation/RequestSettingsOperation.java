/*
 * Sends the fixed text "$#" through the inherited executeCommand with DEFAULT_SHORT_TIMEOUT. run
 * reads no reply and returns nothing, so whatever the machine sends back is handled outside this
 * class. Exceptions from the send reach the caller unchanged.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.operation;

import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineHandler;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;

import java.util.concurrent.TimeoutException;

// Asks the machine for its settings
public class RequestSettingsOperation extends CureMachineOperation {
    public RequestSettingsOperation(CureMachineHandler handler) {
        super(handler);
    }

    @Override
    protected void run() throws CureMachineException, InterruptedException, TimeoutException {
        executeCommand("$#", DEFAULT_SHORT_TIMEOUT);
    }

    @Override
    public String toString() {
        return "RequestSettingsOperation{}";
    }
}
