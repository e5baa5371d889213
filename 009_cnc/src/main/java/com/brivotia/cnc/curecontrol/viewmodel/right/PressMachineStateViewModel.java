/*
 * Mirrors the status model's machine state into a property the view can observe. The binding is
 * made in initialize, not in the constructor, so the property holds null until initialize has run.
 */
package com.brivotia.cnc.curecontrol.viewmodel.right;

import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineState;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class PressMachineStateViewModel implements ViewModel {

  private final ObjectProperty<CureMachineState> pressMachineState = new SimpleObjectProperty<>();

  final MachineStatusModel machineStatusModel;

  @Inject
  public PressMachineStateViewModel(MachineStatusModel machineStatusModel) {
    this.machineStatusModel = machineStatusModel;
  }

  @FXML
  public void initialize(){
    initBindings();
  }

  private void initBindings(){

    // While bound, the property cannot be set directly, and calling set on it before unbinding
    // throws.
    pressMachineState.bind(machineStatusModel.stateProperty());

  }

  public ObjectProperty<CureMachineState> pressMachineStateProperty() { return pressMachineState; }

}
