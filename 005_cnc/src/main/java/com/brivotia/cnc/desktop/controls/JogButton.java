package com.brivotia.cnc.desktop.controls;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/** The JOG button. */
public class JogButton extends RadioToggleButton {

  /**
   * The three values are independent; nothing here derives one from another, so callers set each
   * one.
   */
  private DoubleProperty valueInInches = new SimpleDoubleProperty(0.0);
  /**
   * Held as an int, so millimeter steps are whole numbers only.
   */
  private IntegerProperty valueInMillimeters = new SimpleIntegerProperty(0);
  /**
   * Kept apart from the numeric inch value so the shown text can follow zero suppression; starts
   * empty.
   */
  private StringProperty textInInches = new SimpleStringProperty("");

  /**
   * Value in inches property.
   *
   * @return value in inches property.
   */
  public DoubleProperty valueInInchesProperty() {

    return valueInInches;
  }

  /**
   * Returns the value in inches.
   *
   * @return the value in inches.
   */
  public double getValueInInches() {

    return valueInInches.get();
  }

  /**
   * Set the value in inches.
   *
   * @param valueInInches the value in inches.
   */
  public void setValueInInches(double valueInInches) {

    this.valueInInches.set(valueInInches);
  }

  /**
   * Value in millimeters property.
   *
   * @return value in millimeters property.
   */
  public IntegerProperty valueInMillimetersProperty() {

    return valueInMillimeters;
  }

  /**
   * Returns the value in millimeters.
   *
   * @return the value in millimeters.
   */
  public int getValueInMillimeters() {

    return valueInMillimeters.get();
  }

  /**
   * Sets the value in millimeters.
   *
   * @param valueInMillimeters the value in millimeters.
   */
  public void setValueInMillimeters(int valueInMillimeters) {

    this.valueInMillimeters.set(valueInMillimeters);
  }

  /**
   * Returns the text in inches (is a String because can be written following the <code>zero
   * suppression</code> rules).
   *
   * @return the text in inches.
   */
  public StringProperty textInInchesProperty() {

    return textInInches;
  }

  /**
   * Sets the text in inches.
   *
   * @param textInInches the text in inches (is a String because can be written following the <code>
   *     zero suppression</code> rules).
   */
  public void setTextInInches(String textInInches) {

    this.textInInches.set(textInInches);
  }

  /**
   * Returns the text in inches.
   *
   * @return the text in inches.
   */
  public String getTextInInches() {

    return textInInches.get();
  }
}
