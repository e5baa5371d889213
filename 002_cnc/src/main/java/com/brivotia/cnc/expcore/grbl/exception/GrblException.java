package com.brivotia.cnc.expcore.grbl.exception;

/**
 * Checked base of every GRBL problem an operation or the machine thread can meet.
 */
public class GrblException extends Exception {
    public GrblException() {
    }

    public GrblException(String message) {
        super(message);
    }
}
