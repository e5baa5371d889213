/*
 * Holds a numeric range whose two ends both count as inside.
 */
package com.brivotia.cnc.bendcontrol.external;

public record SimpleValueRange(double min, double max) {

    public boolean isInRange(double value) {
        return value >= min && value <= max;
    }
}
