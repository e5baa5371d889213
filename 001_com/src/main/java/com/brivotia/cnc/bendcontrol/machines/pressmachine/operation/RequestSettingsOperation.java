package com.brivotia.cnc.bendcontrol.machines.pressmachine.operation;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineHandler;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;

import java.util.concurrent.TimeoutException;

/**
 * Read in all of the settings on the machine with the {@code $#} command
 */
public class RequestSettingsOperation extends PressMachineOperation {
    public RequestSettingsOperation(PressMachineHandler handler) {
        super(handler);
    }

    @Override
    protected void run() throws PressMachineException, InterruptedException, TimeoutException {
        // Only sends $# with DEFAULT_SHORT_TIMEOUT. No reply is read or returned here.
        executeCommand("$#", DEFAULT_SHORT_TIMEOUT);
    }

    @Override
    public String toString() {
        return "RequestSettingsOperation{}";
    }
}
