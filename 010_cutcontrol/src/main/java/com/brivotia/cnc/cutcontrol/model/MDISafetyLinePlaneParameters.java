/*
 * Maps a GCodeWord's text to G17, G18, G19 or NONE, each carrying a fixed alternate code.
 */
package com.brivotia.cnc.cutcontrol.model;

import com.brivotia.cnc.expcore.gcode.GCodeWord;

public enum MDISafetyLinePlaneParameters {

    G17("P1"),
    G18("P2"),
    G19("P3"),
    NONE("P10");

    private final String altCode;

    MDISafetyLinePlaneParameters(String altCode){
        this.altCode = altCode;
    }
    public static MDISafetyLinePlaneParameters of(GCodeWord gCodeWord){
        // Exact, case-sensitive lookup; text matching no constant makes valueOf throw
        // IllegalArgumentException.
        return MDISafetyLinePlaneParameters.valueOf(gCodeWord.toString());
    }

    public String getAltCode() {
        return altCode;
    }
}
