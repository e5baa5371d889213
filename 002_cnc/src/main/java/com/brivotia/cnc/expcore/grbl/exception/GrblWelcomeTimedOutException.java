/*
 * Signals that no GRBL welcome message arrived in time; the message is fixed.
 */
package com.brivotia.cnc.expcore.grbl.exception;

public class GrblWelcomeTimedOutException extends GrblException {
    public GrblWelcomeTimedOutException() {
        super("GRBL welcome message timed out");
    }
}
