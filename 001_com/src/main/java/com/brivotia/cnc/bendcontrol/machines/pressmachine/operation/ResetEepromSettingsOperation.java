/*
 * Sends the fixed text $? once, using the one-argument executeCommand, which passes no timeout
 * value, unlike the sibling operations here.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.operation;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineHandler;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;

import java.util.concurrent.TimeoutException;

/**
 * With no toString override, this class prints in the default Object form.
 */
public class ResetEepromSettingsOperation extends PressMachineOperation {
    public ResetEepromSettingsOperation(PressMachineHandler handler) {
        super(handler);
    }

    @Override
    protected void run() throws PressMachineException, InterruptedException, TimeoutException {
        executeCommand("$?");
    }
}
