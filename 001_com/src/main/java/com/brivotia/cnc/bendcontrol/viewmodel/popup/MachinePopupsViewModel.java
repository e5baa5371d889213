/*
 * Gives popup views one access point to machine, jog, program and timer state. Event accessors
 * hand on the models' own event objects for invalid commands, denied or aborted operations,
 * resets, disconnects, switch-release waits and jog-hold timeouts. Boolean accessors read the
 * safety-jog buttons and the bend pedal at the moment of the call. avoidShowingPopup combines
 * program, manual-mode, retract-jog, alarm and last bail-out state into a single suppression test.
 * The nine injected models are only held; no state of its own is kept.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.popup;

import com.brivotia.cnc.bendcontrol.core.entity.BailOutReason;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;
import com.brivotia.cnc.bendcontrol.model.execution.BailOutModel;
import com.brivotia.cnc.bendcontrol.model.execution.BendProgramModel;
import com.brivotia.cnc.bendcontrol.model.execution.ContinuousRetractJogModel;
import com.brivotia.cnc.bendcontrol.model.execution.JogHoldTimerModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineLimpTonModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;

import javax.inject.Inject;

public class MachinePopupsViewModel implements ViewModel {

    private final MachineModel machineModel;
    private final BendProgramModel bendProgramModel;
    private final ContinuousRetractJogModel continuousRetractJogModel;
    private final MachineJogModel machineJogModel;
    private final ManualModeModel manualModeModel;
    private final MachineStatusModel machineStatusModel;
    private final JogHoldTimerModel jogHoldTimerModel;
    private final MachineLimpTonModel limpTonModel;
    private final BailOutModel bailOutModel;

    /**
     * Each model is stored and nothing else happens, so building this object reads nothing from
     * the models and subscribes to nothing.
     */
    @Inject
    public MachinePopupsViewModel(MachineModel machineModel, BendProgramModel bendProgramModel,
                                  ContinuousRetractJogModel continuousRetractJogModel, MachineJogModel machineJogModel,
                                  ManualModeModel manualModeModel, MachineStatusModel machineStatusModel,
                                  JogHoldTimerModel jogHoldTimerModel, MachineLimpTonModel limpTonModel,
                                  BailOutModel bailOutModel) {
        this.machineModel = machineModel;
        this.bendProgramModel = bendProgramModel;
        this.continuousRetractJogModel = continuousRetractJogModel;
        this.machineJogModel = machineJogModel;
        this.manualModeModel = manualModeModel;
        this.machineStatusModel = machineStatusModel;
        this.jogHoldTimerModel = jogHoldTimerModel;
        this.limpTonModel = limpTonModel;
        this.bailOutModel = bailOutModel;
    }

    /**
     * Returns whatever event object the machine model gives, with no wrapping, so subscribing here
     * subscribes on the model; every event accessor below forwards the same way, each to its own
     * model.
     */
    public Event<Void> onInvalidCommandReceivedEvent() {
        return machineModel.onInvalidCommandReceivedEvent();
    }

    /**
     * Carries a String payload, unlike the machine-model events, which carry Void or the
     * PressMachineOperation concerned.
     */
    public Event<String> onInvalidJogTypeEvent() {
        return machineJogModel.onInvalidJogTypeEvent();
    }

    public Event<Void> onMachineNotIdleEvent() {
        return machineModel.onMachineNotIdleEvent();
    }

    public Event<PressMachineOperation> onOperationExecutionDenied() {
        return machineModel.onOperationExecutionDeniedEvent();
    }

    public Event<PressMachineOperation> onOperationAborted() {
        return machineModel.onOperationAbortedEvent();
    }

    public Event<PressMachineOperation> onMachineResetDuringOperation() {
        return machineModel.onMachineResetDuringOperationEvent();
    }

    public Event<PressMachineOperation> onMachineDisconnectedDuringOperation() {
        return machineModel.onMachineDisconnectedDuringOperationEvent();
    }

    public Event<Void> onMachineHardReset() {
        return machineModel.onMachineHardResetEvent();
    }

    /**
     * Forwards onMachineDisconnectedEvent, which is a different event from the during-operation
     * disconnect event above.
     */
    public Event<Void> onConnectionLost() {
        return machineModel.onMachineDisconnectedEvent();
    }

    /**
     * True if any term holds: a program running, manual mode on, the retract jog running, an alarm
     * state, or a last bail-out reason of InvalidCommand, MachineNotIdle or InvalidJogType.
     * Evaluation stops at the first true term; for example, with a program running, no other model
     * is read. Nothing is cached, so each call reflects that moment.
     */
    public boolean avoidShowingPopup() {
        return bendProgramModel.isProgramRunning() ||
                manualModeModel.isManualModeEnabled() ||
                continuousRetractJogModel.isRunning() ||
                machineStatusModel.getState().isAlarm() ||
                bailOutModel.getLastBailOutReason() == BailOutReason.InvalidCommand ||
                bailOutModel.getLastBailOutReason() == BailOutReason.MachineNotIdle ||
                bailOutModel.getLastBailOutReason() == BailOutReason.InvalidJogType;
    }

    public Event<PressMachineJogType> onWaitSwitchesReleasedEvent() {
        return machineJogModel.onWaitSwitchesReleasedEvent();
    }

    public Event<PressMachineJogType> onSwitchesReleasedEvent() {
        return machineJogModel.onSwitchesReleasedEvent();
    }

    public Event<Void> onCancelDuringWaitSwitchReleasedEvent() {
        return machineJogModel.onCancelDuringWaitSwitchReleasedEvent();
    }

    public Event<Void> onMachineJogHoldTimeoutEvent() {
        return jogHoldTimerModel.onJogHoldTimerExpiredEvent();
    }

    /**
     * Returns the status model's writable property itself, so a set or bind through it acts on the
     * model's value; the right-button and pedal accessors do the same.
     */
    public BooleanProperty leftSafetyJogOnProperty() {
        return machineStatusModel.leftSafetyJogOnProperty();
    }

    public BooleanProperty rightSafetyJogOnProperty() {
        return machineStatusModel.rightSafetyJogOnProperty();
    }

    public BooleanProperty bendJogPedalOnProperty() {
        return machineStatusModel.bendJogPedalOnProperty();
    }

    public boolean isLeftSafetyJogButtonPressed() {
        return machineStatusModel.isLeftSafetyJogButtonPressed();
    }

    public boolean isRightSafetyJogButtonPressed() {
        return machineStatusModel.isRightSafetyJogButtonPressed();
    }

    /**
     * For example, left pressed and right released gives false; when left reads false, the right
     * button is not read at all.
     */
    public boolean isAllSafetyJogButtonsPressed() {
        return machineStatusModel.isLeftSafetyJogButtonPressed() && machineStatusModel.isRightSafetyJogButtonPressed();
    }

    public boolean isBendJogPedalPressed() {
        return machineStatusModel.isBendJogPedalPressed();
    }

    /**
     * Reads the property once, so later jog changes are not reflected in the returned value.
     */
    public PressMachineJogType getCurrentJogType() {
        return machineJogModel.currentJogTypeProperty().get();
    }

    public void cancelCurrentJog() {
        machineJogModel.cancelJog();
    }

    /**
     * The read-only type lets the view observe limp-on activation but not change it through this
     * reference.
     */
    public ReadOnlyBooleanProperty machineLimpOnActivatedProperty() {
        return limpTonModel.limpOnActivatedProperty();
    }
}
