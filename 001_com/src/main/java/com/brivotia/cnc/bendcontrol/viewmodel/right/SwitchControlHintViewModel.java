/*
 * Derives two hint flags from the press machine state: one for the palm switch hint and one for
 * the foot pedal hint. Both are bound in initialize(), so both read false until the view framework
 * calls it.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.right;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class SwitchControlHintViewModel implements ViewModel {

  private final MachineStatusModel machineStatusModel;

  private final BooleanProperty showPalmSwitchControlHintProperty = new SimpleBooleanProperty();
  private final BooleanProperty showFootPedalControlHintProeprty = new SimpleBooleanProperty();

  @Inject
  public SwitchControlHintViewModel(
      MachineStatusModel machineStatusModel
  ) {
    this.machineStatusModel = machineStatusModel;
  }

  @FXML
  public void initialize() {
    initBindings();
  }

  private void initBindings() {
    // True only while the state is SAFETY_JOG_HOLD; it turns false again as soon as the state
    // changes.
    showPalmSwitchControlHintProperty.bind(
        machineStatusModel.stateProperty().isEqualTo(PressMachineState.SAFETY_JOG_HOLD)
    );

    // True for either CLAMP_JOG_HOLD or BEND_JOG_HOLD. The two flags never hold at once, since
    // they test different states.
    showFootPedalControlHintProeprty.bind(
        machineStatusModel.stateProperty().isEqualTo(PressMachineState.CLAMP_JOG_HOLD).or(
            machineStatusModel.stateProperty().isEqualTo(PressMachineState.BEND_JOG_HOLD)
        )
    );
  }

  public BooleanProperty showPalmSwitchControlHintProperty() {
    return showPalmSwitchControlHintProperty;
  }

  public BooleanProperty showFootPedalControlHintProeprty() {
    return showFootPedalControlHintProeprty;
  }


}
