package com.brivotia.cnc.curecontrol.machines.curemachine.exception;

/**
 * Occurs when a particular CureMachine operation is aborted.
 */
public class MachineOperationAbortedException extends CureMachineException {
}
