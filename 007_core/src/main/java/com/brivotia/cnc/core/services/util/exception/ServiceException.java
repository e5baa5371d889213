package com.brivotia.cnc.core.services.util.exception;

/**
 * A service could not do what it was asked; the message says why.
 */
public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }
}
