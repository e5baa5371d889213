/*
 * Adapts a jSerialComm port to DeviceConnection. Commands are written as bytes. The instance also
 * registers as the port's data listener, splitting received data into lines for the listener and
 * running onDisconnected when the port reports a disconnect.
 */
package com.brivotia.cnc.core.services.impl.device;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortDataListener;
import com.fazecast.jSerialComm.SerialPortEvent;
import com.brivotia.cnc.core.services.api.device.DeviceConnection;

import java.util.function.Consumer;

/**
 * Implementation of a {@link DeviceConnection} based on jSerialComm.
 */

public class JSerialDeviceConnection implements DeviceConnection, SerialPortDataListener {
    private final SerialPort serialPort;
    private Consumer<String> listener;
    private Runnable onDisconnected;
    /**
     * Holds the unfinished tail of the received text between data events.
     */
    private final StringBuffer responseBuffer = new StringBuffer();

    public JSerialDeviceConnection(SerialPort serialPort) {
        this.serialPort = serialPort;
        serialPort.addDataListener(this);
    }

    @Override
    public void sendCommand(String command, boolean newLine) {
        if (newLine) {
            // Appends a single "\n", not "\r\n".
            command += "\n";
        }
        serialPort.writeBytes(command.getBytes(), command.length());
    }

    @Override
    public void sendByteCommand(byte byteCommand) {
        serialPort.writeBytes(new byte[]{byteCommand}, 1);
    }

    @Override
    public void setListener(Consumer<String> listener) {
        this.listener = listener;
    }

    @Override
    public void setOnDisconnected(Runnable onDisconnected) {
        this.onDisconnected = onDisconnected;
    }

    @Override
    public int getListeningEvents() {
        // Only data-received and port-disconnected events reach serialEvent.
        return SerialPort.LISTENING_EVENT_DATA_RECEIVED | SerialPort.LISTENING_EVENT_PORT_DISCONNECTED;
    }

    @Override
    public void serialEvent(SerialPortEvent event) {
        if (event.getEventType() == SerialPort.LISTENING_EVENT_PORT_DISCONNECTED) {
            if (onDisconnected != null) {
                onDisconnected.run();
            }
            return;
        }
        // Received bytes are decoded with the platform default charset.
        responseBuffer.append(new String(event.getReceivedData()));

        // With no listener set, text keeps accumulating and is delivered on the first event after
        // one is set.
        if (listener != null) {
            // Limit -1 keeps a trailing empty string, so the last element is always the unfinished
            // remainder. Example: "ok\r\n<Idl" splits to "ok" and "<Idl". The listener gets "ok",
            // and "<Idl" stays buffered. "ok\n" splits to "ok" and "", which leaves the buffer
            // empty.
            var responses = responseBuffer.toString().split("\\r?\\n", -1);
            for (int i = 0; i < responses.length; i++) {
                if (i + 1 < responses.length) {
                    listener.accept(responses[i]);
                } else {
                    responseBuffer.setLength(0);
                    responseBuffer.append(responses[i]);
                }
            }
        }
    }

    public SerialPort getSerialPort() {
        return serialPort;
    }

}
