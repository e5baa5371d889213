/*
 * Fahrenheit and Celsius ranges; forUnit returns celsius for any unit other than FAHRENHEIT, null
 * included.
 */
package com.brivotia.cnc.curecontrol.external;

import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;

public record TemperatureUnitValueRange(SimpleValueRange fahrenheit, SimpleValueRange celsius) {

    public SimpleValueRange forUnit(TemperatureUnit unit) {
        return unit == TemperatureUnit.FAHRENHEIT ? fahrenheit : celsius;
    }
}
