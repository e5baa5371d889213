/*
 * Sets the stay-warm duration in minutes by appending the stored int to the text "StayWarm". The
 * command goes through the one-argument executeCommand, not with DEFAULT_SHORT_TIMEOUT.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.operation;

import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineHandler;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;

import java.util.concurrent.TimeoutException;

public class UpdateStayWarmMinutesOperation extends CureMachineOperation {
    private final int minutes;

    public UpdateStayWarmMinutesOperation(CureMachineHandler handler, int minutes) {
        super(handler);
        this.minutes = minutes;
    }

    @Override
    protected void run() throws CureMachineException, InterruptedException, TimeoutException {
        // The number follows the text with no separator and no range check, so 30 gives
        // "StayWarm30" and -5 gives "StayWarm-5".
        executeCommand("StayWarm" + this.minutes);
    }

    @Override
    public String toString() {
        return "UpdateStayWarmMinutesOperation:{" + this.minutes + "}";
    }
}
