package com.brivotia.cnc.services.api.inner;

import com.brivotia.cnc.core.pojos.CncDevice;

import java.util.List;

/**
 * Defines a service for finding connected devices and their property.
 */
public interface DeviceFinder {

    /**
     * @return a list of {@link CncDevice}s of type {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE} currently registered
     * in the database.
     */
    List<CncDevice> getAuthorizedMachines();

    /**
     * @return a list of {@link CncDevice}s of type {@link com.brivotia.cnc.core.enums.DeviceType#MODULE} currently registered
     * in the database.
     */
    List<CncDevice> getAuthorizedModules();

    /**
     * Scans for all connected devices.
     */
    void findConnectedDevices();
}
