/*
 * Sends one abort-jog command to the machine, built from the abort type given at construction, and
 * waits at most DEFAULT_SHORT_TIMEOUT for it through the inherited executeCommand.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.operation;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAbortJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineHandler;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;

import java.util.concurrent.TimeoutException;

/**
 * Single time job to abort jog operations
 */
public class AbortJogOperation extends PressMachineOperation {
    private final PressMachineAbortJogType abortType;

    public AbortJogOperation(PressMachineHandler handler, PressMachineAbortJogType abortType) {
        super(handler);
        this.abortType = abortType;
    }

    @Override
    protected void run() throws PressMachineException, InterruptedException, TimeoutException {
        // The command text is the abort type's toString() in lower case, so changing that type's
        // string form changes what is sent.
        executeCommand(abortType.toString().toLowerCase(), DEFAULT_SHORT_TIMEOUT);
    }

    @Override
    public String toString() {
        return String.format("AbortJogOperation{%s}", abortType);
    }
}
