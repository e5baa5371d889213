/*
 * The phases a program run can be in, including transitional states and separate error outcomes.
 */
package com.brivotia.cnc.machines.firecontrol.core.program;

public enum ExecutionState {
    RESETTING,
    IDLE,
    RUNNING,
    PAUSING,
    PAUSED,
    FINISHED,
    CANCELLING,
    CANCELLED,
    ERROR,
    THC_ERROR,
    ALARM
}
