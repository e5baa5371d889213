/*
 * Static Celsius to Fahrenheit conversion; for example, 100 °C becomes 212 °F.
 */
package com.brivotia.cnc.curecontrol.core.units;

public final class TemperatureUnitUtils {

    private TemperatureUnitUtils() {
    }

    public static double celsiusToFahrenheit(double celsius) {
        return celsius * 9.0 / 5.0 + 32.0;
    }
}
