package com.brivotia.cnc.services.api.inner;

import com.fazecast.jSerialComm.SerialPort;

/**
 * Defines a service for requesting data from connected {@link ConnectableDevice}.
 */
public interface DeviceRequestHandler {

    /**
     * Sets {@link SerialPort} instance for {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE} or {@link com.brivotia.cnc.core.enums.DeviceType#MODULE}.
     *
     * @param port {@link SerialPort} instance.
     */
    void setSerialPort(SerialPort port);

    /**
     * Requests current status report.
     */
    void requestStatusReport();

    /**
     * Sends a command to the connected {@link ConnectableDevice}.
     *
     * @param command Command to send.
     */
    void sendCommand(String command);

    /**
     * Sends a command to {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE} when it is running a program.
     * {@link BufferedChecksumGrbl} buffer is being checked with requested command size.
     *
     * @param command A non-system realtime command to send.
     * @param addNewLine Whether a newline is appended to the command before it is written.
     */
    void sendCommand(String command, boolean addNewLine);
}
