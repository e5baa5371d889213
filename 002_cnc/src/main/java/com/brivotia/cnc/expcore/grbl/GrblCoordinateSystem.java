package com.brivotia.cnc.expcore.grbl;

import com.brivotia.cnc.expcore.gcode.GCodeWord;

/**
 * The work coordinate systems G54 to G59; the alt code is the P word that G10 uses for each.
 */
public enum GrblCoordinateSystem {
    G54("P1"),
    G55("P2"),
    G56("P3"),
    G57("P4"),
    G58("P5"),
    G59("P6");

    private final String altCode;

    GrblCoordinateSystem(String altCode) {
        this.altCode = altCode;
    }

    public String getAltCode() {
        return altCode;
    }

    /**
     * The word must be one of G54 to G59, otherwise valueOf throws IllegalArgumentException.
     */
    public static GrblCoordinateSystem of(GCodeWord word) {
        return valueOf(word.toString());
    }
}
