package com.brivotia.cnc.bendcontrol.machines.pressmachine.operation;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.MachineHomingTonnageFailException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineHandler;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;

import java.util.concurrent.TimeoutException;

/**
 * Home the machine with the {@code $H} command.
 */
public class MachineHomingOperation extends PressMachineOperation {
    private Runnable onHomingTonnageFail;

    public MachineHomingOperation(PressMachineHandler handler) {
        super(handler);
    }

    @Override
    protected void run() throws PressMachineException, InterruptedException, TimeoutException {

        try {
            // Homing passes NO_TIMEOUT where short commands such as RESET pass DEFAULT_SHORT_TIMEOUT.
            executeCommand("$H", NO_TIMEOUT);
        } catch (MachineHomingTonnageFailException e) {
            if (onHomingTonnageFail != null) {
                onHomingTonnageFail.run();
            } else {
                throw e;
            }
        }
    }

    /**
     * Called when the homing operation fails with a tonnage error
     *
     * @param onHomingTonnageFail is called when this exception occurs
     */
    public void setOnHomingTonnageFail(Runnable onHomingTonnageFail) {
        this.onHomingTonnageFail = onHomingTonnageFail;
    }

    /**
     * Stop goes straight to the handler's abort, not through a flag as in RepeatingJogOperation.
     */
    public void stop() {
        handler.abort();
    }

    @Override
    public String toString() {
        return "MachineHomingOperation{}";
    }
}
