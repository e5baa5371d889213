package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.mr1.MR1ErrorCodes;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.brivotia.cnc.expcore.grbl.exception.GrblErrorException;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.CommandResponse;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;
import com.brivotia.cnc.expcore.grbl.message.GrblProbeMessage;

import java.util.Optional;

/**
 * An abstract class for all probing operations on mf06
 */
public abstract class MR1ProbingOperation extends GrblOperation {

    public MR1ProbingOperation(GrblDeviceHandler grbl) {
        super(grbl);
    }

    /**
     * The position of the response's probe message, in inches; the machine reports it in the unit the status is read in ($13).
     */
    static UnitPosition probePosition(GrblDeviceHandler grbl, CommandResponse response) {
        GrblProbeMessage message = response.findMessage(GrblProbeMessage.class).orElseThrow();
        Unit unit = grbl.getSettings().getBoolean(13) ? Unit.INCH : Unit.MILLIMETER;
        return new UnitPosition(message.x(), message.y(), message.z(), unit).toInches();
    }

    /**
     * Send a probing command.
     * Throw an exception if the command results in no probe message.
     * If the probe was triggered during the move, this method throws a GrblErrorException
     * to indicate probe failure.
     *
     * @param command a GCode command causing Grbl to send a GrblProbeMessage
     * @throws GrblException for all near fatal Grbl errors
     * @throws InterruptedException to indicate that execution of this operation was interrupted
     */
    protected void safeProbe(String command) throws GrblException, InterruptedException {
        // This is for guarded travel moves (G38.3) where any contact is unexpected. A triggered
        // probe becomes a GrblErrorException carrying the command text. A reply with no probe
        // message raises RuntimeException instead.
        CommandResponse response = executeCommand(command);
        Optional<GrblProbeMessage> message = response.findMessage(GrblProbeMessage.class);
        if (message.isPresent()) {
            if (message.get().triggered()) {
                throw new GrblErrorException(new GrblError(MR1ErrorCodes.SAFE_PROBE_FAILED, 0, command));
            }
        } else
            throw new RuntimeException("Probe message not received while executing probing command");
    }
}
