package com.brivotia.cnc.expcore.grbl.operation;

import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.grbl.GrblJogCommand;
import com.brivotia.cnc.expcore.grbl.exception.GrblErrorException;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

/**
 * One jog of the command's step ($J=G91 ...). GRBL queues it and answers "ok" at once; a jog past
 * the soft limits is refused with error 15, which is reported through onSoftLimitsReached instead.
 */
public class StepJogOperation extends GrblOperation {
    static final int SOFT_LIMITS_ERROR = 15;

    private final GrblJogCommand jogCommand;
    private final Event<Void> onSoftLimitsReached = new Event<>();

    public StepJogOperation(GrblDeviceHandler handler, GrblJogCommand jogCommand) {
        super(handler);
        this.jogCommand = jogCommand;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        try {
            executeCommand(jogCommand.toJogLine(jogCommand.step()));
        } catch (GrblErrorException e) {
            if (e.getError().code() != SOFT_LIMITS_ERROR) {
                throw e;
            }
            onSoftLimitsReached.publish();
        }
    }

    public Event<Void> onSoftLimitsReached() {
        return onSoftLimitsReached;
    }

    @Override
    public String toString() {
        return "StepJogOperation(" + jogCommand + ")";
    }
}
