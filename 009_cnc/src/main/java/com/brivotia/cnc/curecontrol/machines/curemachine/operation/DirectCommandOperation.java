package com.brivotia.cnc.curecontrol.machines.curemachine.operation;

import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineHandler;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;

import java.util.Locale;
import java.util.concurrent.TimeoutException;

/**
 * Sends a raw setting assignment built from a numeric id and a value. Both are fixed at
 * construction.
 */
public class DirectCommandOperation extends CureMachineOperation {
    private final int id;
    private final double value;

    public DirectCommandOperation(CureMachineHandler handler, int id, double value) {
        super(handler);
        this.id = id;
        this.value = value;
    }

    @Override
    protected void run() throws CureMachineException, InterruptedException, TimeoutException {
        // Example: id 12 and value 0.5 give "$12=0.5000". The value always has four decimals, and
        // the decimal mark is always a period, whatever the default locale.
        executeCommand(String.format(Locale.ROOT, "$%d=%.4f", id, value));
    }

    @Override
    public String toString() {
        return "DirectCommandOperation:{" + id + ":" + value + "}";
    }
}
