/*
 * The three possible outcomes of running an operation: success, failure or timeout.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.handler;

public enum OperationExecutionStatus {
    SUCCESS,
    FAILED,
    TIMEOUT
}
