/*
 * Unchecked wrapper for parse failures, such as a word whose number cannot be read.
 */
package com.brivotia.cnc.core.base.gcode;

public class GcodeException extends RuntimeException {

    public GcodeException(Throwable cause) {
        super(cause);
    }
}
