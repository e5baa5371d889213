package com.brivotia.cnc.core.services.api.device;

import java.util.function.Consumer;

public interface DeviceConnection {

    void sendCommand(String command, boolean addNewLine);

    /**
     * This overload always appends a newline.
     */
    default void sendCommand(String command) {

        sendCommand(command, true);
    }

    void sendByteCommand(byte command);

    void setListener(Consumer<String> listener);

    /**
     * The runnable is run when the device goes away while the connection is open.
     */
    void setOnDisconnected(Runnable onDisconnected);

}
