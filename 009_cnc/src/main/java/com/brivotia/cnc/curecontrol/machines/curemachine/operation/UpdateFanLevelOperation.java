/*
 * Sets the fan speed by sending "FanSpeed=" followed by the text of a FanLevel. The command goes
 * through the one-argument executeCommand, not with DEFAULT_SHORT_TIMEOUT.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.operation;

import com.brivotia.cnc.curecontrol.core.FanLevel;
import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineHandler;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;

import java.util.concurrent.TimeoutException;

public class UpdateFanLevelOperation extends CureMachineOperation {
    private final FanLevel level;

    public UpdateFanLevelOperation(CureMachineHandler handler, FanLevel level) {
        super(handler);
        this.level = level;
    }

    @Override
    protected void run() throws CureMachineException, InterruptedException, TimeoutException {
        // The command text is whatever FanLevel.toString returns, so a change to how FanLevel
        // prints changes what the machine receives. A null level throws a NullPointerException
        // here, not in the constructor.
        executeCommand("FanSpeed=" + this.level.toString());
    }

    @Override
    public String toString() {
        return "UpdateFanLevelOperation:{" + this.level.toString() + "}";
    }
}
