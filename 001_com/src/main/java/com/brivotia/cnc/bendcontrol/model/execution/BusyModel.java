/*
 * Exposes one busy flag that is true while either a bend program is running or manual mode is
 * running. A JavaFX binding to both sources keeps it current, so callers must read the flag and
 * not set it.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeStateModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

public class BusyModel {
  private final BooleanProperty busyProperty = new SimpleBooleanProperty();

  @Inject
  public BusyModel(
      BendProgramModel bendProgramModel,
      ManualModeStateModel manualModeStateModel
  ) {
    busyProperty.bind(bendProgramModel.programRunningProperty().or(manualModeStateModel.runningProperty()));
  }

  public BooleanProperty busyProperty() {
    return busyProperty;
  }
}
