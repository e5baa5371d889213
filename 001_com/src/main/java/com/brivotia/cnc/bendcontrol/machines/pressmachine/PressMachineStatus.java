/*
 * Builds an immutable snapshot of press machine status from two kinds of device messages. A
 * general status message supplies state, ram positions, errors, speeds, switch flags and tonnages.
 * A temporary status message supplies only the nested PressMachineTemporaryStatus block. The
 * createFrom methods start a snapshot from one message. The updateFrom methods copy an existing
 * snapshot and overwrite only the fields that message carries, so a status combining both kinds
 * builds up over successive calls. Every length-type value, including velocity and jog speed, is
 * wrapped as a ConvertingUnitValue with Unit.INCH. Tonnages stay plain doubles.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineTemporaryStatus;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineGeneralStatusMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineTemporaryStatusMessage;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;

import lombok.Builder;

/**
 * toBuilder copies every component of an existing status, which lets updateFrom change only some
 * fields.
 */
@Builder(toBuilder = true)
public record PressMachineStatus(PressMachineState state,
                                 UnitValue y1Pos,
                                 UnitValue y2Pos,
                                 UnitValue yError,
                                 UnitValue velocity,
                                 UnitValue targetPos,
                                 UnitValue commandedJogPos,
                                 UnitValue jogSpeed,
                                 boolean safetyJogR,
                                 boolean safetyJogL,
                                 boolean bendJogPedal,
                                 boolean abState,
                                 UnitValue distToGo,
                                 double y1Ton,
                                 double y2Ton,
                                 PressMachineTemporaryStatus temporaryStatus) {


    /**
     * State text passes through PressMachineState.lookUp, so unknown text becomes UNKNOWN rather
     * than failing. temporaryStatus is left null.
     */
    public static PressMachineStatus createFrom(MachineGeneralStatusMessage message) {
        return builder()
                .state(PressMachineState.lookUp(message.state()))
                .y1Pos(new ConvertingUnitValue(message.y1Pos(), Unit.INCH))
                .y2Pos(new ConvertingUnitValue(message.y2Pos(), Unit.INCH))
                .yError(new ConvertingUnitValue(message.yError(), Unit.INCH))
                .velocity(new ConvertingUnitValue(message.velocity(), Unit.INCH))
                .targetPos(new ConvertingUnitValue(message.targetPos(), Unit.INCH))
                .commandedJogPos(new ConvertingUnitValue(message.commJogPos(), Unit.INCH))
                .jogSpeed(new ConvertingUnitValue(message.jogSpeed(), Unit.INCH))
                .safetyJogL(message.safetyJogL())
                .safetyJogR(message.safetyJogR())
                .bendJogPedal(message.bendJogPedal())
                .abState(message.abState())
                .distToGo(new ConvertingUnitValue(message.distToGo(), Unit.INCH))
                .y1Ton(message.y1Ton())
                .y2Ton(message.y2Ton())
                .build();
    }

    /**
     * Only temporaryStatus is set. State and the unit values stay null, the flags false and the
     * tonnages 0.0.
     */
    public static PressMachineStatus createFrom(MachineTemporaryStatusMessage message) {
        return builder()
                .temporaryStatus(PressMachineTemporaryStatus.builder()
                        .bendSafetyRetract(new ConvertingUnitValue(message.bendSafetyRetract(), Unit.INCH))
                        .manualModeEnable(message.manualModeEnable())
                        .manualModeMaxTonnage(message.manualModeMaxTonnagePerRam())
                        .primingEnabled(message.primingModeEnable())
                        .build())
                .build();
    }

    /**
     * Keeps every general-status field of the previous snapshot and replaces the temporary block
     * as a whole.
     */
    public static PressMachineStatus updateFrom(PressMachineStatus status, MachineTemporaryStatusMessage message) {
        // With no previous snapshot, this call behaves like createFrom on the message.
        if (status == null) {
            return createFrom(message);
        }
        return status.toBuilder()
                .temporaryStatus(PressMachineTemporaryStatus.builder()
                        .bendSafetyRetract(new ConvertingUnitValue(message.bendSafetyRetract(), Unit.INCH))
                        .manualModeEnable(message.manualModeEnable())
                        .manualModeMaxTonnage(message.manualModeMaxTonnagePerRam())
                        .primingEnabled(message.primingModeEnable())
                        .build())
                .build();
    }

    /**
     * The inverse of the temporary update: every general field is replaced, while temporaryStatus
     * is carried over unchanged. For example, after a general, then a temporary, then a general
     * message, the last snapshot still holds the temporary block from the second message.
     */
    public static PressMachineStatus updateFrom(PressMachineStatus status, MachineGeneralStatusMessage message) {
        // With no previous snapshot, this falls back to createFrom, and temporaryStatus stays
        // null.
        if (status == null) {
            return createFrom(message);
        }
        return status.toBuilder()
                .state(PressMachineState.lookUp(message.state()))
                .y1Pos(new ConvertingUnitValue(message.y1Pos(), Unit.INCH))
                .y2Pos(new ConvertingUnitValue(message.y2Pos(), Unit.INCH))
                .yError(new ConvertingUnitValue(message.yError(), Unit.INCH))
                .velocity(new ConvertingUnitValue(message.velocity(), Unit.INCH))
                .targetPos(new ConvertingUnitValue(message.targetPos(), Unit.INCH))
                .commandedJogPos(new ConvertingUnitValue(message.commJogPos(), Unit.INCH))
                .jogSpeed(new ConvertingUnitValue(message.jogSpeed(), Unit.INCH))
                .safetyJogL(message.safetyJogL())
                .safetyJogR(message.safetyJogR())
                .bendJogPedal(message.bendJogPedal())
                .distToGo(new ConvertingUnitValue(message.distToGo(), Unit.INCH))
                .y1Ton(message.y1Ton())
                .y2Ton(message.y2Ton())
                .abState(message.abState())
                .build();
    }
}
