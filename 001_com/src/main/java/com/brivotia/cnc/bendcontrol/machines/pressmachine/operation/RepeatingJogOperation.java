/*
 * Sends the same jog command again and again until another thread calls stop() or clears repeatOn,
 * then polls the machine status until it reports IDLE. The two volatile flags are the shared
 * state: they are written from outside and read between jogs. Each jog waits with NO_TIMEOUT, so a
 * stop only takes effect after the jog in progress ends.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.operation;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.MachineJogCommand;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineHandler;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;
import com.brivotia.cnc.core.base.units.Unit;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Repeat jog commands until stopped by a concurrent thread.
 */
public class RepeatingJogOperation extends PressMachineOperation {
    protected static final String TEMPLATE = "%f, %f, %s";

    /**
     * Holds the same handler that is passed to super. Because it has the same name, it hides the
     * inherited field inside this class.
     */
    protected final PressMachineHandler handler;
    private final MachineJogCommand jogCommand;
    protected volatile boolean repeatOn;
    protected volatile boolean stopRequested;

    public RepeatingJogOperation(PressMachineHandler handler, MachineJogCommand jogCommand) {
        super(handler);
        this.handler = handler;
        this.jogCommand = jogCommand;
    }

    @Override
    protected void run() throws PressMachineException, InterruptedException, TimeoutException {

        while (runSingleJog() && !stopRequested && repeatOn);
        // At least one jog is always sent, since runSingleJog() is checked before the flags. After
        // the loop, status is polled every 100 ms until IDLE, with no time limit.
        while (nextStatus().state() != PressMachineState.IDLE) {
            TimeUnit.MILLISECONDS.sleep(100);
        }
    }

    protected boolean runSingleJog() throws PressMachineException, InterruptedException, TimeoutException {
        executeCommand(
                String.format(
                        Locale.ROOT,
                        TEMPLATE,
                        jogCommand.position().toUnit(Unit.INCH),
                        jogCommand.speed().toUnit(Unit.INCH),
                        jogCommand.jogType().toString()),
                NO_TIMEOUT);
        // Always true here, so only the flags end the loop.
        return true;
    }

    public void stop() {
        stopRequested = true;
    }

    @Override
    public String toString() {
        return "RepeatingJogOperation(" +
                "handler=" + handler +
                ", jogCommand=" + jogCommand +
                ", repeatOn=" + repeatOn +
                ", stopRequested=" + stopRequested +
                ')';
    }

    public void setRepeatOn(boolean repeatOn) {
        this.repeatOn = repeatOn;
    }
}
