/*
 * Passes the status model's door-closed property straight to a view and keeps no state of its own,
 * so the view follows whatever that property reports.
 */
package com.brivotia.cnc.curecontrol.viewmodel.right;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ReadOnlyBooleanProperty;

import javax.inject.Inject;

public class DoorIndicatorViewModel implements ViewModel {

  private final MachineStatusModel machineStatusModel;

  @Inject
  public DoorIndicatorViewModel(MachineStatusModel machineStatusModel) {
    this.machineStatusModel = machineStatusModel;
  }

  public ReadOnlyBooleanProperty doorClosedProperty() {
    return machineStatusModel.doorClosedProperty();
  }
}
