/*
 * Maps free-text warning descriptions to constants, falling back to UNKNOWN for null or unmatched
 * text instead of throwing.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine;

public enum CureMachineWarning {
    NO_WARNING,
    ZERO_TIME_VAL,
    CANNOT_CHANGE_TIME,
    DOOR_OPEN,
    CANNOT_WARMUP,
    NOT_AT_TEMP,
    UNKNOWN;

    public static CureMachineWarning lookUp(final String description) {
        if (description == null) {
            return UNKNOWN;
        }

        // Uppercases, turns runs of '-', '/' or whitespace into '_', then drops dots, so "not-at
        // temp." becomes "NOT_AT_TEMP".
        String enumString = description.toUpperCase().replaceAll("[-/\\s]+", "_");
        enumString = enumString.replaceAll("[.\\s]+", "");

        try {
            return valueOf(enumString);
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }
}
