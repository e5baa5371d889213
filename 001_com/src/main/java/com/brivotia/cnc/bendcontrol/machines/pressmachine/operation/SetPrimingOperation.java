/*
 * Turns priming on or off with one short command, picked by the flag set at construction. A
 * TimeoutException is handed to the onFail callback instead of leaving run. If no callback is set,
 * the timeout is dropped and run returns normally, while other exceptions still pass through.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.operation;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineHandler;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;

import java.util.concurrent.TimeoutException;

public class SetPrimingOperation extends PressMachineOperation {
    private Runnable onFail = null;
    private final boolean enabled;

    public SetPrimingOperation(PressMachineHandler handler, boolean enabled) {
        super(handler);
        this.enabled = enabled;
    }

    @Override
    protected void run() throws PressMachineException, InterruptedException, TimeoutException {

        try {
            // true sends PrimingEnable and false sends PrimingDisable.
            executeCommand(enabled ? "PrimingEnable" : "PrimingDisable", DEFAULT_SHORT_TIMEOUT);
        } catch (TimeoutException e) {
            if (onFail != null) {
                onFail.run();
            }
        }
    }

    /**
     * Called when the priming command times out.
     * @param onFail is the runnable to be ran when the timeout occurs.
     */
    public void setOnFail(Runnable onFail) {
        this.onFail = onFail;
    }
}
