/*
 * Turns the light on or off by sending one command through executeCommand with
 * DEFAULT_SHORT_TIMEOUT. The boolean passed to the constructor picks the command text and also the
 * label.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.operation;

import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineHandler;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;

import java.util.concurrent.TimeoutException;

public class UpdateLightEnableOperation extends CureMachineOperation {
    private final boolean enable;

    public UpdateLightEnableOperation(CureMachineHandler handler, boolean enable) {
        super(handler);
        this.enable = enable;
    }

    @Override
    protected void run() throws CureMachineException, InterruptedException, TimeoutException {
        // true sends "LightOn" and false sends "LightOff".
        executeCommand("Light" + (this.enable ? "On" : "Off"), DEFAULT_SHORT_TIMEOUT);
    }

    @Override
    public String toString() {
        // Prints upper-case ON or OFF, which differs from the mixed-case words sent to the
        // machine.
        return "UpdateLightEnableOperation:{" + (this.enable ? "ON" : "OFF") + "}";
    }
}
