/*
 * Maps a GCodeWord's text to G94 or NONE, each carrying a fixed alternate code string.
 */
package com.brivotia.cnc.cutcontrol.model;

import com.brivotia.cnc.expcore.gcode.GCodeWord;

public enum MDISafetyLineFeedRateParameters {

    G94("P2"),
    NONE("P10");

    private final String altCode;

    MDISafetyLineFeedRateParameters(String altCode){
        this.altCode = altCode;
    }
    public static MDISafetyLineFeedRateParameters of(GCodeWord gCodeWord){
        // Any other text, including other G-codes, makes valueOf throw IllegalArgumentException,
        // since matching is exact and case-sensitive.
        return MDISafetyLineFeedRateParameters.valueOf(gCodeWord.toString());
    }

    public String getAltCode() {
        return altCode;
    }
}
