/*
 * Checked exception subtype of PressMachineException, built with no message or cause.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.exception;

public class MachineHomingTonnageFailException extends PressMachineException {
    public MachineHomingTonnageFailException() {
        super();
    }
}
