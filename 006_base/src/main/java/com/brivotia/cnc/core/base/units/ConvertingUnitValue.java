/*
 * Stores a length in one unit and converts it on request through UnitUtils, returning the stored
 * number untouched when the requested unit matches the stored one.
 */
package com.brivotia.cnc.core.base.units;

import java.util.StringJoiner;

public class ConvertingUnitValue implements UnitValue {
    private final double value;
    private final Unit unit;

    public ConvertingUnitValue(double value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    public double getValue() {
        return value;
    }

    public Unit getUnit() {
        return unit;
    }

    @Override
    public double toMillimeters() {
        // Any unit other than MILLIMETER, null included, is treated as needing conversion; for
        // value 2 in INCH this returns UnitUtils.convertToMillimeters(2).
        return unit == Unit.MILLIMETER ? value : UnitUtils.convertToMillimeters(value);
    }

    @Override
    public double toInches() {
        return unit == Unit.INCH ? value : UnitUtils.convertToInches(value);
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", ConvertingUnitValue.class.getSimpleName() + "[", "]")
                .add("value=" + value)
                .add("unit=" + unit)
                .toString();
    }
}
