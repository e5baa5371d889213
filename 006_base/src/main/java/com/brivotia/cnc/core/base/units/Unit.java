package com.brivotia.cnc.core.base.units;

/**
 * Represents a unit of length measurement.
 */
public enum Unit {
    /**
     * Code that tests for MILLIMETER treats every other value as INCH.
     */
    INCH("in"), MILLIMETER("mm");

    private final String shorthand;

    Unit(String shorthand) {
        this.shorthand = shorthand;
    }

    public String shorthand() {
        return shorthand;
    }
}
