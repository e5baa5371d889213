/*
 * Declares connecting, disconnecting and a connection check for a handler bound to the one device
 * that getDevice returns.
 */
package com.brivotia.cnc.expcore.device.handler;

import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.connection.ConnectionFailedException;

/**
 * Talks to one connected device.
 */
public interface DeviceHandler {

    void connect() throws ConnectionFailedException;

    void disconnect();

    boolean isConnected();

    Device getDevice();
}
