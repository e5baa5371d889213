/*
 * Checked PressMachineException subtype with only the default constructor and no extra state.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.exception;

public class MachineInvalidCommandException extends PressMachineException {
}
