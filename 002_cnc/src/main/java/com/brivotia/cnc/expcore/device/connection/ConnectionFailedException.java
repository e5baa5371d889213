package com.brivotia.cnc.expcore.device.connection;

/**
 * Thrown when the link to a device cannot be opened.
 */
public class ConnectionFailedException extends Exception {

    public ConnectionFailedException(String message) {
        super(message);
    }
}
