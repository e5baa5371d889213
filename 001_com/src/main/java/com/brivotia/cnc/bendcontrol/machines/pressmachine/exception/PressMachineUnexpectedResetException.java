/*
 * Checked exception that keeps the MachineWelcomeMessage it was built with and hands it back
 * through getWelcomeMessage; it sets no message or cause.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.exception;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineWelcomeMessage;

public class PressMachineUnexpectedResetException extends PressMachineException {
    private final MachineWelcomeMessage welcomeMessage;

    public PressMachineUnexpectedResetException(MachineWelcomeMessage welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public MachineWelcomeMessage getWelcomeMessage() {
        return welcomeMessage;
    }
}
