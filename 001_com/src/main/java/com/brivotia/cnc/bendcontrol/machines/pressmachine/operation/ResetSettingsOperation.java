/*
 * Sends one fixed settings-reset command with a short timeout. The class has no fields, and a
 * failure from executeCommand passes straight out of run.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.operation;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineHandler;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;

import java.util.concurrent.TimeoutException;

public class ResetSettingsOperation extends PressMachineOperation {

    public ResetSettingsOperation(PressMachineHandler handler) {
        super(handler);
    }

    @Override
    protected void run() throws PressMachineException, InterruptedException, TimeoutException {
        // Every instance sends the same fixed text $RST=$ with DEFAULT_SHORT_TIMEOUT.
        executeCommand("$RST=$", DEFAULT_SHORT_TIMEOUT);
    }

    @Override
    public String toString() {
        // Only the class name is printed, since there is no state to show.
        return "ResetSettingsOperation{}";
    }
}
