/*
 * A material described by its specific heat capacity in joules per gram-kelvin and its density in
 * grams per cubic centimetre, both as observable properties. Each starts as NaN, meaning not
 * entered, and the entity is valid only once both hold numbers.
 */
package com.brivotia.cnc.curecontrol.entity;

import com.brivotia.cnc.bendcontrol.entity.StorageEntity;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;

public class Material extends StorageEntity {

    /**
     * Stays NaN until entered, and any other number, zero or negative included, passes
     * validBinding.
     */
    private final DoubleProperty specificHeatCapacityJoulePerGramsKelvin = new SimpleDoubleProperty(Double.NaN);
    private final DoubleProperty densityGramsPerCmCubic = new SimpleDoubleProperty(Double.NaN);

    public double getSpecificHeatCapacityJoulePerGramsKelvin() {
        return specificHeatCapacityJoulePerGramsKelvin.get();
    }

    public DoubleProperty specificHeatCapacityJoulePerGramsKelvinProperty() {
        return specificHeatCapacityJoulePerGramsKelvin;
    }

    public double getDensityGramsPerCmCubic() {
        return densityGramsPerCmCubic.get();
    }

    public DoubleProperty densityGramsPerCmCubicProperty() {
        return densityGramsPerCmCubic;
    }

    @Override
    protected BooleanBinding validBinding() {
        // Re-evaluated on a change to either property. For example, a heat capacity of 0.9 with
        // the density still NaN yields false.
        return Bindings.createBooleanBinding(() -> !Double.isNaN(getSpecificHeatCapacityJoulePerGramsKelvin())
                        && !Double.isNaN(getDensityGramsPerCmCubic()),
                specificHeatCapacityJoulePerGramsKelvin,
                densityGramsPerCmCubic);
    }

    @Override
    public String toString() {
        return "Material(super=" + super.toString() + ", specificHeatCapacityJoulePerGramsKelvin="
                + getSpecificHeatCapacityJoulePerGramsKelvin() + ", densityGramsPerCmCubic="
                + getDensityGramsPerCmCubic() + ")";
    }
}
