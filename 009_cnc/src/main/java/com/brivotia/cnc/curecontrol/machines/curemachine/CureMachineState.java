/*
 * Cure machine operating states, parsed from text the same way as CureMachineError. toString swaps
 * underscores for spaces, and lookUp turns "WARMING UP" back into WARMING_UP.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine;

public enum CureMachineState {
    IDLE,
    WARMING_UP,
    AT_TEMP,
    CURING,
    COOLDOWN,
    SHUTDOWN,
    UNKNOWN;

    /**
     * Each constant is built by the no-argument constructor, so alarmCode is 0 and isAlarm is
     * false for all of them.
     */
    private final int alarmCode;

    CureMachineState(int alarmCode) {
        this.alarmCode = alarmCode;
    }

    CureMachineState() {
        this.alarmCode = 0;
    }

    public static CureMachineState lookUp(String description) {
        if (description == null)
            return UNKNOWN;

        String enumString = description
                .toUpperCase()
                .replaceAll("[-/\\s]+", "_");
        enumString = enumString.replaceAll("[.\\s]+", "");

        try {
            return valueOf(enumString);
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }

    @Override
    public String toString() {
        return super.toString().replaceAll("_", " ");
    }

    public boolean isAlarm() {
        return alarmCode > 0;
    }

    public int getAlarmCode() {
        return this.alarmCode;
    }

}
