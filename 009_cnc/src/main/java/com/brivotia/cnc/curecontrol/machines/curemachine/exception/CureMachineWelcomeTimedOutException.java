/*
 * Fixed-message exception saying the press machine's welcome message missed its timeout.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.exception;

public class CureMachineWelcomeTimedOutException extends CureMachineException {
    public CureMachineWelcomeTimedOutException() {
        super("Press machine welcome message was not received within set timeout");
    }
}
