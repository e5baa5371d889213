package com.brivotia.cnc.expcore.device.connection;

import java.util.function.Consumer;

/**
 * Line-based link to a device: text and single bytes go out, received lines go to the listener.
 */
public interface DeviceChannel {

    void connect() throws ConnectionFailedException;

    void disconnect();

    boolean isConnected();

    void sendMessage(String message);

    void sendByte(byte data);

    void setListener(Consumer<String> listener);

    void setOnDisconnected(Runnable listener);
}
