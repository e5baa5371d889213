/*
 * Describes a die by its height and V-die opening in inches. Both start as NaN, so validBinding
 * stays false until each is given a real number.
 */
package com.brivotia.cnc.bendcontrol.entity;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;

public class Die extends StorageEntity {

  private final DoubleProperty heightInch = new SimpleDoubleProperty(Double.NaN);
  private final DoubleProperty vdieOpeningInch = new SimpleDoubleProperty(Double.NaN);

  public double getHeightInch() {
    return heightInch.get();
  }

  public DoubleProperty heightInchProperty() {
    return heightInch;
  }

  public double getVdieOpeningInch() {
    return vdieOpeningInch.get();
  }

  public DoubleProperty vdieOpeningInchProperty() {
    return vdieOpeningInch;
  }

  /**
   * Recomputes whenever either property changes; storing NaN back into either one makes the die
   * invalid again.
   */
  @Override
  protected BooleanBinding validBinding() {
    return Bindings.createBooleanBinding(
        () -> !Double.isNaN(getHeightInch()) && !Double.isNaN(getVdieOpeningInch()),
        heightInch, vdieOpeningInch);
  }

  @Override
  public String toString() {
    return "Die(super=" + super.toString() + ", heightInch=" + getHeightInch()
        + ", vdieOpeningInch=" + getVdieOpeningInch() + ")";
  }
}
