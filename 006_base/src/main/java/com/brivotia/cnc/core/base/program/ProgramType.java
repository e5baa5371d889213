/*
 * Lists the kinds of program; the constants carry no data beyond their names.
 */
package com.brivotia.cnc.core.base.program;

public enum ProgramType {
    DRY_RUN,
    ORIGINAL,
    RUN_FROM_LINE,
    STRAIGHT_CUT,
    TRANSFORMED,
    PATTERN
}
