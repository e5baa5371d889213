package com.brivotia.cnc.curecontrol.core.units;

import java.util.StringJoiner;

/**
 * A temperature in the unit it was read or entered in.
 */
public class TemperatureUnitValue {
    /**
     * The unset value: its number is NaN.
     */
    public static final TemperatureUnitValue INVALID = new TemperatureUnitValue(Double.NaN, TemperatureUnit.CELSIUS);

    private double value;
    private TemperatureUnit unit;

    public TemperatureUnitValue(double value, TemperatureUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public void update(double value, TemperatureUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", TemperatureUnitValue.class.getSimpleName() + "[", "]")
                .add("value=" + value)
                .add("unit=" + unit)
                .toString();
    }
}
