/*
 * Describes a punch by its height in inches, held as a bindable property.
 */
package com.brivotia.cnc.bendcontrol.entity;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;

public class Punch extends StorageEntity {

  /**
   * Starts as NaN, so validBinding reports the punch invalid until a real height is set.
   */
  private final DoubleProperty heightInch = new SimpleDoubleProperty(Double.NaN);

  public double getHeightInch() {
    return heightInch.get();
  }

  public DoubleProperty heightInchProperty() {
    return heightInch;
  }

  @Override
  protected BooleanBinding validBinding() {
    return Bindings.createBooleanBinding(() -> !Double.isNaN(getHeightInch()), heightInch);
  }

  @Override
  public String toString() {
    return "Punch(super=" + super.toString() + ", heightInch=" + getHeightInch() + ")";
  }
}
