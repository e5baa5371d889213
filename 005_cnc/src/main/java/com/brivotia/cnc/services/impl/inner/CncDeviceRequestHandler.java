/*
 * Sends text commands to a serial device and passes every chunk of bytes the port reports back to
 * a response handler as a string. setSerialPort must be called before any sendCommand, because
 * writes go through the stored port. The handler only starts receiving data once it registers
 * itself as that port's listener.
 */
package com.brivotia.cnc.services.impl.inner;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortDataListener;
import com.fazecast.jSerialComm.SerialPortEvent;
import com.brivotia.cnc.services.api.inner.DeviceRequestHandler;
import com.brivotia.cnc.services.api.inner.DeviceResponseHandler;

/**
 * DeviceRequestHandler base implementation
 */
public abstract class CncDeviceRequestHandler implements DeviceRequestHandler, SerialPortDataListener {

    /**
     * Set only through setSerialPort, and protected so subclasses can write raw bytes to the same
     * port.
     */
    protected SerialPort serialPort;
    private final DeviceResponseHandler responseHandler;

    /**
     * Create a new device request handler
     * @param responseHandler The response handler for processing device responses
     */
    public CncDeviceRequestHandler(final DeviceResponseHandler responseHandler) {

        this.responseHandler = responseHandler;
    }

    @Override
    public int getListeningEvents() {

        // Only data-received events are delivered to serialEvent.
        return SerialPort.LISTENING_EVENT_DATA_RECEIVED;
    }

    @Override
    public void serialEvent(final SerialPortEvent event) {

        // Bytes are decoded with the platform default charset, and each chunk is passed on as
        // received, so splitting the text into lines is left to the response handler.
        responseHandler.handleResponse(new String(event.getReceivedData()));
    }

    @Override
    public void sendCommand(String command) {

        // Appends a newline terminator by default.
        sendCommand(command, true);
    }

    @Override
    public void sendCommand(String command, boolean addNewLine) {

        if (addNewLine) { command += "\n"; }

        serialPort.writeBytes(command.getBytes(), command.length());
    }

    @Override
    public void setSerialPort(final SerialPort serialPort) {

        this.serialPort = serialPort;
        // From here on, incoming data on this port reaches serialEvent.
        this.serialPort.addDataListener(this);
    }

}
