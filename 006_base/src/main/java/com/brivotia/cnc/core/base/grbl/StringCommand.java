/*
 * Maps each named command to a fixed text token returned by get(); none of the tokens carries a
 * line terminator, so whoever sends them has to add one.
 */
package com.brivotia.cnc.core.base.grbl;

public enum StringCommand {
    CHECK("$C"),
    TOGGLE_DRY_RUN("$D"),
    CLEAR_ALARM("$X"),
    /**
     * The token ends with "=", so the jog parameters go directly after it.
     */
    JOG("$J="),
    HOME("$H"),
    STATUS_REPORT("?"),
    READ_CONFIGURATION("$$"),

    THC_CLEAR_ERROR("CE"),
    THC_OFF("OF"),
    THC_ON("ON"),
    THC_NOMINAL_VOLTAGE("VN"),
    THC_PROGRAM_SPEED("PS"),
    THC_SMART_DISTANCE("SD"),
    THC_SMART_OFFSET("SO"),
    THC_SETTINGS("$"),
    THC_TORCH_OFF("TF"),
    THC_TORCH_ON("TO"),
    THC_TORCH_SPEED_CUTOFF("PT"),
    THC_VOLTAGE_ARC_MIN("VA"),
    THC_VOLTAGE_SAMPLE_SIZE("VS"),
    THC_VOLTAGE_TOLERANCE("VT"),
    THC_Z_SPEED_FACTOR("Z");

    private final String command;

    StringCommand(String command) {
        this.command = command;
    }

    public String get() {
        return command;
    }
}
