/*
 * Writes a single value from a CureMachineEepromSettings object to the machine. run formats
 * kdAgg() into a "$9=" command and sends it through the one-argument executeCommand. Only kdAgg is
 * read, so no other part of the settings object reaches the machine.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.operation;

import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineHandler;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.CureMachineEepromSettings;

import java.util.Locale;
import java.util.concurrent.TimeoutException;

public class SetEepromSettingsOperation extends CureMachineOperation {

    /**
     * Stored unchecked, so a null value fails with a NullPointerException only when run calls
     * kdAgg(), not at construction.
     */
    private final CureMachineEepromSettings newSettings;

    public SetEepromSettingsOperation(CureMachineHandler handler, CureMachineEepromSettings newSettings) {
        super(handler);
        this.newSettings = newSettings;
    }

    @Override
    protected void run() throws CureMachineException, InterruptedException, TimeoutException {
        // Example: kdAgg 1.25 gives "$9=1.2500", with four decimals and a decimal point in any locale.
        executeCommand(String.format(Locale.ROOT, "$9=%.4f", newSettings.kdAgg()));
    }
}
