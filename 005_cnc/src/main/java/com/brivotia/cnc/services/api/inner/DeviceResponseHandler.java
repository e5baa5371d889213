package com.brivotia.cnc.services.api.inner;

/**
 * Defines a service for handling command response from connected {@link ConnectableDevice}.
 */
public interface DeviceResponseHandler {

    /**
     * Handles the command response from the connected {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE} or {@link com.brivotia.cnc.core.enums.DeviceType#MODULE} and submits an appropriate
     * {@link ResponseEvent}.
     *
     * @param responseFromDevice Command response from device.
     */
    void handleResponse(String responseFromDevice);
}
