/*
 * Holds a length as two fixed readings, one in millimeters and one in inches, and returns them
 * without converting; the constructor does not check that the two agree.
 */
package com.brivotia.cnc.core.base.units;

import java.util.StringJoiner;

public class PresetUnitValue implements UnitValue {
    private final double millimetersValue;
    private final double inchesValue;

    public PresetUnitValue(double millimetersValue, double inchesValue) {
        this.millimetersValue = millimetersValue;
        this.inchesValue = inchesValue;
    }

    /**
     * Keeps the value as both of its unit readings.
     */
    public PresetUnitValue(UnitValue value) {
        // Reads both conversions from the source once, so any conversion cost is paid here and not
        // on each later call.
        this(value.toMillimeters(), value.toInches());
    }

    @Override
    public double toMillimeters() {
        return millimetersValue;
    }

    @Override
    public double toInches() {
        return inchesValue;
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", PresetUnitValue.class.getSimpleName() + "[", "]")
                .add("millimetersValue=" + millimetersValue)
                .add("inchesValue=" + inchesValue)
                .toString();
    }
}
