/*
 * Closed interval: isInRange treats min and max as inside.
 */
package com.brivotia.cnc.curecontrol.external;

public record SimpleValueRange (double min, double max) {

    public boolean isInRange(double value) {
        return (value >= min && value <= max);
    }
}
