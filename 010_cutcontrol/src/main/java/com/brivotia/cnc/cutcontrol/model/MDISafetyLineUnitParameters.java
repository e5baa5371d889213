/*
 * Maps a GCodeWord's text to G20, G21 or NONE, each carrying a fixed alternate code.
 */
package com.brivotia.cnc.cutcontrol.model;

import com.brivotia.cnc.expcore.gcode.GCodeWord;

public enum MDISafetyLineUnitParameters {

    G20("P1"),
    G21("P2"),
    NONE("P10");

    private final String altCode;

    MDISafetyLineUnitParameters(String altCode){
        this.altCode = altCode;
    }
    public static MDISafetyLineUnitParameters of(GCodeWord gCodeWord){
        // valueOf throws IllegalArgumentException for text matching no constant, such as G90
        // passed here.
        return MDISafetyLineUnitParameters.valueOf(gCodeWord.toString());
    }

    public String getAltCode() {
        return altCode;
    }
}
