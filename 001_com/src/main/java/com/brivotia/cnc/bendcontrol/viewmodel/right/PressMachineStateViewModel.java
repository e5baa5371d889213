/*
 * Mirrors the press machine state from MachineStatusModel into a property the view can observe.
 * The binding is made only in initialize(), so pressMachineState holds null until the view
 * framework calls it.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.right;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class PressMachineStateViewModel implements ViewModel {

  private final ObjectProperty<PressMachineState> pressMachineState =
      new SimpleObjectProperty<>();

  final MachineStatusModel machineStatusModel;

  @Inject
  public PressMachineStateViewModel(
      MachineStatusModel machineStatusModel
  ) {
    this.machineStatusModel = machineStatusModel;
  }

  @FXML
  public void initialize() {
    initBindings();
  }

  private void initBindings() {
    // Once bound, calling set on pressMachineStateProperty() throws, since JavaFX rejects writes
    // to a bound property; views should only read or listen.
    pressMachineState.bind(machineStatusModel.stateProperty());
  }

  public ObjectProperty<PressMachineState> pressMachineStateProperty() {
    return pressMachineState;
  }

}
