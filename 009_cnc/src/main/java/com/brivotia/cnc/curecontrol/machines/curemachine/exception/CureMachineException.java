/*
 * Checked base exception for cure machine failures. Its constructors mirror Exception's, so a
 * subclass can carry a message, a cause, or both.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.exception;

public class CureMachineException extends Exception {

    public CureMachineException() {
        super();
    }

    public CureMachineException(final String message) {
        super(message);
    }

    public CureMachineException(final String message, final Throwable throwable) {
        super(message, throwable);
    }

    public CureMachineException(final Throwable throwable) {
        super(throwable);
    }
}
