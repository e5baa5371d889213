/*
 * Enumerates the press machine's reported states. Operational states such as HOMING, the jog
 * phases, IDLE and UNKNOWN carry code 0. The fault states carry alarm codes 1 to 13, with the same
 * names and numbers as PressMachineAlarm. lookUp parses state text from the machine, and isAlarm
 * tells faults apart from normal states.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine;

public enum PressMachineState {
    // @formatter:off
    STARTUP_HOMING_REQUIRED,
    HOMING,
    HOMING_BUMP,
    SAFETY_JOG,
    SAFETY_JOG_HOLD,
    CLAMP_JOG,
    CLAMP_JOG_HOLD,
    BEND_JOG,
    BEND_DEPTH_REACHED,
    BEND_JOG_HOLD,
    RETRACT_JOG,
    RELEASE_LOAD_RETRACT,
    IDLE,
    PRIMING_MODE,
    UNKNOWN,
    /**
     * From here on, each constant's code matches the PressMachineAlarm constant of the same name.
     */
    ANTIBIND_TRIGGERED       (1),
    ENCODER_SYNC_ERROR       (2),
    Y1_TONNAGE_CALIB_FAIL    (3),
    Y2_TONNAGE_CALIB_FAIL    (4),
    Y1_Y2_TONNAGE_CALIB_FAIL (5),
    Y1_NEG_TONN_FAIL         (6),
    Y2_NEG_TONN_FAIL         (7),
    Y1_Y2_NEG_TONN_FAIL      (8),

    STEADY_STATE_MOTION      (9),
    MACHINE_TRACKING_ERROR      (10),
    MAX_TONNAGE_ERROR           (11),
    STATIONARY_LOAD_TIMEOUT     (12),
    HYDRAULIC_SHUTDOWN          (13),

    ;
    // @formatter:on


    private final int alarmCode;

    PressMachineState(int alarmCode) {
        this.alarmCode = alarmCode;
    }

    PressMachineState() {
        this.alarmCode = 0;
    }

    /**
     * Uses the same normalisation as PressMachineAlarm.lookUp. For example, "Bend Depth-Reached"
     * becomes "BEND_DEPTH_REACHED". Null or unmatched text yields UNKNOWN, which has code 0 and so
     * is not an alarm.
     */
    public static PressMachineState lookUp(String description) {
        if (description == null) {
            return UNKNOWN;
        }
        description = description.toUpperCase().replaceAll("[-/\\s]+", "_");
        description = description.replaceAll("[.\\s]+", "");
        try {
            return valueOf(description);
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }

    public String toString() {
        return super.toString().replaceAll("_", " ");
    }

    /**
     * True only for the alarm-coded constants from ANTIBIND_TRIGGERED onward.
     */
    public boolean isAlarm() {
        return alarmCode > 0;
    }

    public int getAlarmCode() {
        return alarmCode;
    }

}
