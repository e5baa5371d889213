/*
 * Cure machine error codes. lookUp upper-cases text and turns runs of dashes, slashes and spaces
 * into underscores, so "over-temp" gives OVER_TEMP; null or unmatched text gives UNKNOWN.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine;

public enum CureMachineError {
    NO_ERROR,
    OVER_TEMP,
    UNDER_TEMP,
    INCORRECT_TIME_INPUT,
    INVALID_TEMP_INPUT,
    INVALID_STAY_TIME_INPUT,
    THERMOCOUPLE_DIFFERENCE,
    UNKNOWN;


    public static CureMachineError lookUp(String description) {
        if (description == null)
            return UNKNOWN;

        String enumString = description
                .toUpperCase()
                .replaceAll("[-/\\s]+", "_");
        // Dots are dropped afterwards, so "Over temp." also matches OVER_TEMP.
        enumString = enumString.replaceAll("[.\\s]+", "");

        try {
            return valueOf(enumString);
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }


}
