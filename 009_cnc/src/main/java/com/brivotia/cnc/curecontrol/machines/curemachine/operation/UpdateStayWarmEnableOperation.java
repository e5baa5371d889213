/*
 * Turns the stay-warm mode on or off by sending one command through executeCommand with
 * DEFAULT_SHORT_TIMEOUT. The boolean passed to the constructor picks which of two fixed commands
 * is sent.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.operation;

import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineHandler;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;

import java.util.concurrent.TimeoutException;

public class UpdateStayWarmEnableOperation extends CureMachineOperation {
    private final boolean enabled;

    public UpdateStayWarmEnableOperation(CureMachineHandler handler, boolean enabled) {
        super(handler);
        this.enabled = enabled;
    }

    @Override
    protected void run() throws CureMachineException, InterruptedException, TimeoutException {
        // The words sent use "StayOn", not "StayWarm": true sends "StayOnEnable" and false sends
        // "StayOnDisable".
        executeCommand(enabled ? "StayOnEnable" : "StayOnDisable", DEFAULT_SHORT_TIMEOUT);
    }

    @Override
    public String toString() {
        return "UpdateStayWarmEnabledOperation{" + enabled + "}";
    }
}
