/*
 * Exposes the machine's coil, fan and light states to a view as read-only boolean properties, and
 * turns the fan and light on or off on request. Reads come from the status model and commands go
 * to the machine model. Each toggle picks its command from the current status value.
 */
package com.brivotia.cnc.curecontrol.viewmodel.right;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ReadOnlyBooleanProperty;

import javax.inject.Inject;

public class ControlIndicatorViewModel implements ViewModel {

  private final MachineStatusModel machineStatusModel;
  private final MachineModel machineModel;

  @Inject
  public ControlIndicatorViewModel(
      MachineStatusModel machineStatusModel,
      MachineModel machineModel) {
    this.machineStatusModel = machineStatusModel;
    this.machineModel = machineModel;
  }

  public ReadOnlyBooleanProperty coilOnProperty() {
    return machineStatusModel.coilOnProperty();
  }

  public ReadOnlyBooleanProperty fanOnProperty() {
    return machineStatusModel.fanOnProperty();
  }

  public ReadOnlyBooleanProperty lightOnProperty() {
    return machineStatusModel.lightOnProperty();
  }

  /**
   * The command is chosen from the reported state, not from a local flag, so a second toggle sent
   * before the status updates repeats the same command.
   */
  public void toggleFan() {
    if (machineStatusModel.fanOnProperty().get()) {
      machineModel.fanOff();
    } else {
      machineModel.fanOn();
    }
  }

  public void toggleLight() {
    if (machineStatusModel.lightOnProperty().get()) {
      machineModel.lightOff();
    } else {
      machineModel.lightOn();
    }
  }
}
