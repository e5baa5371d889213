/*
 * Decides whether the continuous retract jog control may be used, and forwards start and abort
 * requests to ContinuousRetractJogModel. The allowed flag combines the jog running flag, both
 * safety jog flags, the machine state and the busy flag, and it is set up in the constructor
 * rather than in initialize().
 */
package com.brivotia.cnc.bendcontrol.viewmodel.right;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.execution.ContinuousRetractJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

public class RetractJogViewModel implements ViewModel {

  private final MachineStatusModel machineStatusModel;
  private final ContinuousRetractJogModel continuousRetractJogModel;
  private final BusyModel busyModel;

  private final BooleanProperty allowedProperty = new SimpleBooleanProperty();

  @Inject
  public RetractJogViewModel(
      MachineStatusModel machineStatusModel,
      ContinuousRetractJogModel continuousRetractJogModel,
      BusyModel busyModel
  ) {
    this.machineStatusModel = machineStatusModel;
    this.continuousRetractJogModel = continuousRetractJogModel;
    this.busyModel = busyModel;

    // Bound in the constructor, so the flag is valid as soon as the object exists. It is
    // re-evaluated whenever the retract jog running flag, a safety jog flag, the machine state or
    // the busy flag changes.
    allowedProperty.bind(Bindings.createBooleanBinding(this::determineActionAllowed,
        continuousRetractJogModel.runningProperty(),
        machineStatusModel.leftSafetyJogOnProperty(), machineStatusModel.rightSafetyJogOnProperty(),
        machineStatusModel.stateProperty(), busyModel.busyProperty()));
  }

  /**
   * Rules apply in priority order: a running jog yields true whatever the other inputs say;
   * otherwise either safety jog flag yields false; otherwise the machine must be IDLE and not
   * busy. Example: not running, no safety jog, IDLE, busy true gives false.
   */
  private boolean determineActionAllowed() {
    final boolean contRetractJogRunning = continuousRetractJogModel.runningProperty().get();
    final boolean safetyLeftJogOn = machineStatusModel.leftSafetyJogOnProperty().get();
    final boolean safetyRightJogOn = machineStatusModel.rightSafetyJogOnProperty().get();
    final boolean machineIdle = machineStatusModel.getState() == PressMachineState.IDLE;
    // not() builds a throwaway binding only to read it once; its value equals the negated busy
    // flag.
    final boolean machineNotBusy = busyModel.busyProperty().not().get();

    // Checked first, so the flag stays true while the jog runs even if the state or the safety
    // flags change during it.
    if (contRetractJogRunning) {
      return true;
    }
    if (safetyLeftJogOn || safetyRightJogOn) {
      return false;
    }

    return machineNotBusy && machineIdle;
  }

  /**
   * Both actions go straight to the model; neither checks allowedProperty, so the view must honour
   * that flag itself.
   */
  public void startJog() {
    continuousRetractJogModel.startJog();
  }

  public void abort() {
    continuousRetractJogModel.abort();
  }

  public BooleanProperty allowedProperty() {
    return allowedProperty;
  }

}
