/*
 * Keeps user preferences as JavaFX properties so views can bind to them and see changes directly.
 * Each property starts at a default: visualizer shown, position 0,0, inch units and empty text
 * fields. empty() returns such a fresh instance.
 */
package com.brivotia.cnc.core.base.application.json;

import com.brivotia.cnc.core.base.units.Unit;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class UserSettings {

  private final BooleanProperty visualizerVisible = new SimpleBooleanProperty(true);
  private final DoubleProperty positionX = new SimpleDoubleProperty(0);
  private final DoubleProperty positionY = new SimpleDoubleProperty(0);
  /**
   * Inch is the starting unit, so isInch is true until the unit property is changed.
   */
  private final ObjectProperty<Unit> selectedUnit = new SimpleObjectProperty<>(Unit.INCH);
  private final StringProperty bulletin = new SimpleStringProperty("");
  private final StringProperty programFolder = new SimpleStringProperty("");
  private final StringProperty saveFolder = new SimpleStringProperty("");

  public UserSettings() {
  }

  /**
   * Settings with every value at its default.
   */
  public static UserSettings empty() {
    return new UserSettings();
  }

  /**
   * Returns the live property object, so bindings and listeners attached to it follow every later
   * change.
   */
  public BooleanProperty visualizerVisibleProperty() {
    return visualizerVisible;
  }

  public ObjectProperty<Unit> selectedUnitProperty() {
    return selectedUnit;
  }

  /**
   * Returns null if the property has been set to null, in which case both isInch and isMillimeter
   * return false.
   */
  public Unit getSelectedUnit() {
    return selectedUnit.get();
  }

  public DoubleProperty positionXProperty() {
    return positionX;
  }

  public DoubleProperty positionYProperty() {
    return positionY;
  }

  public StringProperty bulletinProperty() {
    return bulletin;
  }

  public StringProperty programFolderProperty() {
    return programFolder;
  }

  public StringProperty saveFolderProperty() {
    return saveFolder;
  }

  public boolean isInch() {
    return selectedUnit.get() == Unit.INCH;
  }

  public boolean isMillimeter() {
    return selectedUnit.get() == Unit.MILLIMETER;
  }
}
