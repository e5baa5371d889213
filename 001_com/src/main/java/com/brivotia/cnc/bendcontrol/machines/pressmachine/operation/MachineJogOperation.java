/*
 * Turns one MachineJogCommand into a single text command of position, speed and jog type, and
 * sends it through executeCommand with no timeout. If the jog is rejected with
 * MachineInvalidJogTypeException, the error goes to the onInvalidJogType callback when one is set,
 * and an exception is thrown otherwise. stop() acts from outside the running command by calling
 * handler.abort().
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.operation;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.MachineJogCommand;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.MachineInvalidJogTypeException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineHandler;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;
import com.brivotia.cnc.core.base.units.Unit;

import java.util.Locale;
import java.util.concurrent.TimeoutException;

/**
 * Run a single jog from the MachineJogCommand.
 */
public class MachineJogOperation extends PressMachineOperation {
    /**
     * Position and speed get four decimals each. With Locale.ROOT in run, a position of 1.5 and a
     * speed of 0.25 in inches give "1.5000, 0.2500, " followed by the jog type.
     */
    protected static final String template = "%.4f, %.4f, %s";
    protected final MachineJogCommand jogCommand;
    private Runnable onInvalidJogType;

    public MachineJogOperation(PressMachineHandler handler, MachineJogCommand jogCommand) {
        super(handler);
        this.jogCommand = jogCommand;
    }

    @Override
    protected void run() throws PressMachineException, InterruptedException, TimeoutException {
        var command = String.format(
                Locale.ROOT,
                template,
                jogCommand.position().toUnit(Unit.INCH),
                jogCommand.speed().toUnit(Unit.INCH),
                jogCommand.jogType().toString());
        try {
            // Like homing, a jog passes NO_TIMEOUT where short commands pass DEFAULT_SHORT_TIMEOUT.
            executeCommand(command, NO_TIMEOUT);
        } catch (MachineInvalidJogTypeException e) {
            // With no callback set, a new exception is thrown rather than the caught one. With a
            // callback set, run returns normally after the callback runs.
            if (onInvalidJogType == null) {
                throw new MachineInvalidJogTypeException();
            }
            onInvalidJogType.run();
        }
    }

    public void stop() {
        handler.abort();
    }

    @Override
    public String toString() {
        return "MachineJogOperation{" +
                jogCommand.jogType().toString() + ", " +
                "POS_INC:" + String.format("%.4f", jogCommand.position().toInches()) + ", " +
                "SPEED_INC:" + String.format("%.2f", jogCommand.speed().toInches()) +
                '}';
    }

    public void setOnInvalidJogType(Runnable onInvalidJogType) {
        this.onInvalidJogType = onInvalidJogType;
    }
}
