package com.brivotia.cnc.core.base.device.machine.response;

/**
 * A non-error event stores -1 as its error code, so -1 cannot be passed to the other constructor
 * to mean a real error.
 */
public class CommandResponseEvent extends ResponseEvent {

    private final int errorCode;

    private String errorMessage = "";

    // Non error
    public CommandResponseEvent() {
        errorCode = -1;
    }

    public CommandResponseEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * An error known only by its text; the code is then 0.
     */
    public CommandResponseEvent(String errorMessage) {
        this.errorCode = 0;
        this.errorMessage = errorMessage;
    }

    /**
     * Empty for a non-error event.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isError() {
        return errorCode != -1;
    }
}
