/*
 * Holds the forming properties of a material as bindable JavaFX properties: tensile strength in
 * psi, an inside-radius rule-of-thumb factor and springback. Unlike Punch and Die, every field
 * starts with a real number, so a new material is valid at once.
 */
package com.brivotia.cnc.bendcontrol.entity;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;

public class Material extends StorageEntity {

  /**
   * The defaults 60000.0, 0.16 and 0.0 all pass the NaN checks in validBinding.
   */
  private final DoubleProperty materialTensileStrengthPsi = new SimpleDoubleProperty(60000.0);
  private final DoubleProperty insideRadiusRuleOfThumb = new SimpleDoubleProperty(0.16);
  private final DoubleProperty materialSpringback = new SimpleDoubleProperty(0.0);

  public double getMaterialTensileStrengthPsi() {
    return materialTensileStrengthPsi.get();
  }

  public DoubleProperty materialTensileStrengthPsiProperty() {
    return materialTensileStrengthPsi;
  }

  public double getInsideRadiusRuleOfThumb() {
    return insideRadiusRuleOfThumb.get();
  }

  public DoubleProperty insideRadiusRuleOfThumbProperty() {
    return insideRadiusRuleOfThumb;
  }

  public double getMaterialSpringBack() {
    return materialSpringback.get();
  }

  public DoubleProperty materialSpringBackProperty() {
    return materialSpringback;
  }

  /**
   * Only NaN makes a material invalid; zero or negative values still pass, because no range is
   * checked.
   */
  @Override
  protected BooleanBinding validBinding() {
    return Bindings.createBooleanBinding(
        () -> !Double.isNaN(getMaterialTensileStrengthPsi()) && !Double.isNaN(
            getInsideRadiusRuleOfThumb()) && !Double.isNaN(getMaterialSpringBack()),
        materialTensileStrengthPsi, insideRadiusRuleOfThumb, materialSpringback);
  }

  @Override
  public String toString() {
    return "Material(super=" + super.toString() + ", materialTensileStrengthPsi="
        + getMaterialTensileStrengthPsi() + ", insideRadiusRuleOfThumb="
        + getInsideRadiusRuleOfThumb() + ", materialSpringback=" + getMaterialSpringBack() + ")";
  }
}
