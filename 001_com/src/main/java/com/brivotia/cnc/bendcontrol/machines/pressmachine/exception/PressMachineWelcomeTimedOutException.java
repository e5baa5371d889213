package com.brivotia.cnc.bendcontrol.machines.pressmachine.exception;

/**
 * Thrown by connecting and resetting operations if they don't receive
 * a welcome message within the timeout
 */
public class PressMachineWelcomeTimedOutException extends PressMachineException {
    /**
     * The message is fixed and no cause is kept, so the timeout length is not reported.
     */
    public PressMachineWelcomeTimedOutException() {
        super("Press machine welcome message was not received within set timeout");
    }
}
