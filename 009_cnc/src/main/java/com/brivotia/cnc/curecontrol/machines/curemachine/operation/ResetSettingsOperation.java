/*
 * Resets the machine's settings by sending the fixed text "$RST=$" through the inherited
 * executeCommand with DEFAULT_SHORT_TIMEOUT. Any CureMachineException, interruption or timeout
 * from that call reaches the caller unchanged, and run does nothing after the send.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.operation;

import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineHandler;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;

import java.util.concurrent.TimeoutException;

public class ResetSettingsOperation extends CureMachineOperation {
    public ResetSettingsOperation(CureMachineHandler handler) {
        super(handler);
    }

    @Override
    protected void run() throws CureMachineException, InterruptedException, TimeoutException {
        executeCommand("$RST=$", DEFAULT_SHORT_TIMEOUT);
    }

    @Override
    public String toString() {
        // Has no fields, so every instance prints this same label.
        return "ResetSettingsOperation{}";
    }
}
