/*
 * Checked signal that GRBL needs a reset, with a fixed message.
 */
package com.brivotia.cnc.expcore.grbl.exception;

public class GrblResetRequiredException extends GrblException {
    public GrblResetRequiredException() {
        super("GRBL requires a reset");
    }
}
