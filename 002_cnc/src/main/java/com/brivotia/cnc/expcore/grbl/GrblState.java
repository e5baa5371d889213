package com.brivotia.cnc.expcore.grbl;

/**
 * Machine state as named by the first field of a GRBL status report, e.g. Idle or Hold:0.
 */
public enum GrblState {
    IDLE("Idle"),
    RUN("Run"),
    HOLD_0("Hold:0"),
    HOLD_1("Hold:1"),
    JOG("Jog"),
    ALARM("Alarm"),
    DOOR_0("Door:0"),
    DOOR_1("Door:1"),
    DOOR_2("Door:2"),
    DOOR_3("Door:3"),
    CHECK("Check"),
    HOME("Home"),
    SLEEP("Sleep"),
    UNKNOWN("");

    private final String code;

    GrblState(String code) {
        this.code = code;
    }

    /**
     * Text not named by any state, such as a substate GRBL 1.1 does not know, gives UNKNOWN.
     */
    public static GrblState fromCode(String code) {
        for (GrblState state : values()) {
            if (state != UNKNOWN && state.code.equals(code)) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
