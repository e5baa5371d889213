/*
 * Lists program states; the constants are alphabetical, so their ordinals say nothing about the
 * order in which states happen.
 */
package com.brivotia.cnc.core.base.program;

public enum ProgramState {
    CANCELLED,
    EMPTY,
    FINISHED,
    PARSING_CANCELLED,
    PARSING_FINISHED,
    PARSING_STARTED,
    PAUSED,
    READY,
    RUNNING
}
