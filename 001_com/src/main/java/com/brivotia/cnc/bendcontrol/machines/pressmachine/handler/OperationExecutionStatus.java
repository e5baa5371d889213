/*
 * Three outcomes an operation can report: success, failure or timeout.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.handler;

public enum OperationExecutionStatus {
    SUCCESS,
    FAILED,
    TIMEOUT
}
