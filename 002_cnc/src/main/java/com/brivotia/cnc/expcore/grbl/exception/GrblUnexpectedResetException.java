/*
 * Signals a GRBL reset seen outside initialization. It keeps the welcome message that revealed the
 * reset, which getWelcomeMessage returns, and has a fixed text.
 */
package com.brivotia.cnc.expcore.grbl.exception;

import com.brivotia.cnc.expcore.grbl.message.GrblWelcomeMessage;

/**
 * A welcome message arrived outside initialization, so GRBL has reset.
 */
public class GrblUnexpectedResetException extends GrblException {
    private final GrblWelcomeMessage welcomeMessage;

    public GrblUnexpectedResetException(GrblWelcomeMessage welcomeMessage) {
        super("GRBL reset unexpectedly");
        this.welcomeMessage = welcomeMessage;
    }

    public GrblWelcomeMessage getWelcomeMessage() {
        return welcomeMessage;
    }
}
