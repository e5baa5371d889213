/*
 * Signals that a running operation was aborted; the message is fixed.
 */
package com.brivotia.cnc.expcore.grbl.exception;

public class OperationAbortedException extends GrblException {
    public OperationAbortedException() {
        super("Operation aborted");
    }
}
