/*
 * Common checked base for the press machine exceptions; its four constructors pass message and
 * cause straight to Exception, so subclasses choose which to use.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.exception;

public class PressMachineException extends Exception {
    public PressMachineException() {
    }

    public PressMachineException(String message) {
        super(message);
    }

    public PressMachineException(String message, Throwable cause) {
        super(message, cause);
    }

    public PressMachineException(Throwable cause) {
        super(cause);
    }
}
