package com.brivotia.cnc.expcore.device.connection;

import com.brivotia.cnc.expcore.device.Device;

import java.util.List;

/**
 * Finds the known devices attached to this computer.
 */
public interface DeviceFinder {

    List<Device> findAvailableDevices();
}
