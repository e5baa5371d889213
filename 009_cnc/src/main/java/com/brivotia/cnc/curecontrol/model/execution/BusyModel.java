package com.brivotia.cnc.curecontrol.model.execution;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

/**
 * Single flag for whether the program is busy, so views can block actions meanwhile.
 */
public class BusyModel {
  private final BooleanProperty busyProperty = new SimpleBooleanProperty();

  @Inject
  public BusyModel() {
  }

  public BooleanProperty busyProperty() {
    return busyProperty;
  }
}
