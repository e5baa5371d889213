package com.brivotia.cnc.expcore.grbl.operation;

import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.grbl.GrblJogCommand;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.expcore.grbl.exception.GrblErrorException;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

/**
 * Jogs until stop() is called: short jog segments, each a quarter second of travel at the jog
 * speed, are kept queued in GRBL. On stop the queued segments are let in, the jog is cancelled
 * (0x85) and the operation ends once GRBL has left the Jog state. Reaching the soft limits
 * (error 15) stops it as well and is reported through onSoftLimitsReached.
 */
public class ContinuousJogOperation extends GrblOperation {
    private static final float SEGMENT_SECONDS = 0.25f;
    private static final int SEGMENTS_AHEAD = 3;

    private final GrblJogCommand jogCommand;
    private final Event<Void> onSoftLimitsReached = new Event<>();
    private volatile boolean stopped;

    public ContinuousJogOperation(GrblDeviceHandler handler, GrblJogCommand jogCommand) {
        super(handler);
        this.jogCommand = jogCommand;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        String segment = jogCommand.toJogLine(jogCommand.speed() / 60 * SEGMENT_SECONDS);
        try {
            while (!stopped) {
                if (commandsBuffered() < SEGMENTS_AHEAD) {
                    executeCommandAsync(segment, null);
                } else {
                    nextStatus();
                }
            }
        } catch (GrblErrorException e) {
            checkSoftLimits(e);
        }

        while (true) {
            try {
                finishExecutingAsyncCommands();
                break;
            } catch (GrblErrorException e) {
                checkSoftLimits(e);
            }
        }
        handler.cancelJog();
        while (nextStatus().grblState() == GrblState.JOG) {
            // waiting for the machine to stop
        }
    }

    private void checkSoftLimits(GrblErrorException e) throws GrblErrorException {
        if (e.getError().code() != StepJogOperation.SOFT_LIMITS_ERROR) {
            throw e;
        }
        if (!stopped) {
            stopped = true;
            onSoftLimitsReached.publish();
        }
    }

    public void stop() {
        stopped = true;
    }

    public Event<Void> onSoftLimitsReached() {
        return onSoftLimitsReached;
    }

    @Override
    public String toString() {
        return "ContinuousJogOperation(" + jogCommand + ")";
    }
}
