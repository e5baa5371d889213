/*
 * Outcome of validating a program: OK or the specific rejection reason.
 */
package com.brivotia.cnc.machines.firecontrol.core.program;

public enum ProgramValidationState {
    OK,
    ERROR_NO_SPEED_VALUE,
    ERROR_UNSUPPORTED_COMPENSATION_TYPE,
    ERROR_UNSUPPORTED_POSTPROCESSOR_MACH3,
}
