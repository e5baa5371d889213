/*
 * Clears the machine's stored EEPROM settings by sending "ClearEEPROM" through the one-argument
 * executeCommand. Unlike the sibling operations that pass DEFAULT_SHORT_TIMEOUT, it waits for
 * whatever default that overload applies. This class does not override toString.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.operation;

import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineHandler;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;

import java.util.concurrent.TimeoutException;

public class ResetEepromSettingsOperation extends CureMachineOperation {
    public ResetEepromSettingsOperation(CureMachineHandler handler) {
        super(handler);
    }

    @Override
    protected void run() throws CureMachineException, InterruptedException, TimeoutException {
        executeCommand("ClearEEPROM");
    }
}
