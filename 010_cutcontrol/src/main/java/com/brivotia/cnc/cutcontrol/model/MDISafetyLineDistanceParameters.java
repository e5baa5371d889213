/*
 * Maps a GCodeWord's text to one of G90, G91 or NONE, each carrying a fixed alternate code string.
 */
package com.brivotia.cnc.cutcontrol.model;

import com.brivotia.cnc.expcore.gcode.GCodeWord;

public enum MDISafetyLineDistanceParameters {

    G90("P1"),
    G91("P2"),
    NONE("P10");

    private final String altCode;

    MDISafetyLineDistanceParameters(String altCode){
        this.altCode = altCode;
    }
    public static MDISafetyLineDistanceParameters of(GCodeWord gCodeWord){
        // valueOf throws IllegalArgumentException unless the word's text exactly equals a constant
        // name.
        return MDISafetyLineDistanceParameters.valueOf(gCodeWord.toString());
    }

    public String getAltCode() {
        return altCode;
    }
}
