/*
 * Carries the GrblError of a rejected command; the message joins the code and the command text,
 * e.g. "error:20 on G5".
 */
package com.brivotia.cnc.expcore.grbl.exception;

import com.brivotia.cnc.expcore.grbl.GrblError;

public class GrblErrorException extends GrblException {
    private final GrblError error;

    public GrblErrorException(GrblError error) {
        super("error:" + error.code() + " on " + error.command());
        this.error = error;
    }

    public GrblError getError() {
        return error;
    }
}
