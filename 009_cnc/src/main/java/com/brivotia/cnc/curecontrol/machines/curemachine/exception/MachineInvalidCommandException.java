/*
 * Plain CureMachineException subclass with no fields, message or cause.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.exception;

public class MachineInvalidCommandException extends CureMachineException {
}
