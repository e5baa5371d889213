/*
 * Reports an unrequested machine reset and carries the welcome message the machine sent. No
 * message text or cause is set, so callers read getWelcomeMessage.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.exception;

import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineWelcomeMessage;

public class CureMachineUnexpectedResetException extends CureMachineException {
    private final MachineWelcomeMessage welcomeMessage;

    public CureMachineUnexpectedResetException(final MachineWelcomeMessage welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public MachineWelcomeMessage getWelcomeMessage() {
        return welcomeMessage;
    }
}
