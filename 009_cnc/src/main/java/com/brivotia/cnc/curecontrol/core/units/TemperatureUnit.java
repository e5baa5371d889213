/*
 * Two temperature units, each holding the degree symbol text that shorthand returns.
 */
package com.brivotia.cnc.curecontrol.core.units;

/**
 * Represents a unit of temperature measurement.
 */
public enum TemperatureUnit {
    CELSIUS("°C"), FAHRENHEIT("°F");

    private final String shorthand;

    TemperatureUnit(String shorthand) {
        this.shorthand = shorthand;
    }

    public String shorthand() {
        return shorthand;
    }
}
