package com.brivotia.cnc.core.base.device.machine.response;

/**
 * A non-error event stores -1 as its error code, so -1 cannot be passed to the other constructor
 * to mean a real error.
 */
public class CommandResponseEvent extends ResponseEvent {

    private final int errorCode;

    // Non error
    public CommandResponseEvent() {
        errorCode = -1;
    }

    public CommandResponseEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isError() {
        return errorCode != -1;
    }
}
