/*
 * Unchecked exception that carries an underlying failure as its cause.
 */
package com.brivotia.cnc.core.gcode;

@Deprecated
public class GcodeException extends RuntimeException {

    public GcodeException(Throwable cause) {
        super(cause);
    }
}
