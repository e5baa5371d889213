/*
 * Maps press alarm names to numeric codes, where 0 means no alarm and 1 to 13 are faults. lookUp
 * turns free text into a constant, falling back to NO_ALARM.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine;

public enum PressMachineAlarm {
    // @formatter:off
    NO_ALARM                 (0),
        ANTIBIND_TRIGGERED       (1),
    ENCODER_SYNC_ERROR       (2),
    Y1_TONNAGE_CALIB_FAIL    (3),
    Y2_TONNAGE_CALIB_FAIL    (4),
    Y1_Y2_TONNAGE_CALIB_FAIL (5),
    Y1_NEG_TONN_FAIL         (6),
    Y2_NEG_TONN_FAIL         (7),
    Y1_Y2_NEG_TONN_FAIL      (8),

    STEADY_STATE_MOTION         (9),
    MACHINE_TRACKING_ERROR      (10),
    MAX_TONNAGE_ERROR           (11),
    STATIONARY_LOAD_TIMEOUT     (12),
    HYDRAULIC_SHUTDOWN          (13),

    ;

    // @formatter:on


    private final int alarmCode;

    PressMachineAlarm(int alarmCode) {
        this.alarmCode = alarmCode;
    }

    PressMachineAlarm() {
        this.alarmCode = 0;
    }

    /**
     * Normalises the text before matching. Runs of hyphens, slashes or whitespace become one
     * underscore, and dots are removed. For example, "Encoder Sync-Error" becomes
     * "ENCODER_SYNC_ERROR". Null or unmatched text gives NO_ALARM, never an exception.
     */
    public static PressMachineAlarm lookUp(String description) {
        if (description == null) {
            return NO_ALARM;
        }
        description = description.toUpperCase().replaceAll("[-/\\s]+", "_");
        description = description.replaceAll("[.\\s]+", "");
        try {
            return valueOf(description);
        } catch (IllegalArgumentException e) {
            return NO_ALARM;
        }
    }

    /**
     * Underscores become spaces, as in "MAX TONNAGE ERROR". lookUp maps this back to the same
     * constant.
     */
    public String toString() {
        return super.toString().replaceAll("_", " ");
    }

    /**
     * Only NO_ALARM has code 0, so this is true for every other constant.
     */
    public boolean isAlarm() {
        return alarmCode > 0;
    }

    public int getAlarmCode() {
        return alarmCode;
    }

}
