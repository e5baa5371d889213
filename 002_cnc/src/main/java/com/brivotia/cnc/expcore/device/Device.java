package com.brivotia.cnc.expcore.device;

import com.brivotia.cnc.expcore.device.connection.DeviceConnection;

/**
 * A known device (its database entry) and where it is connected.
 */
public record Device(DeviceProperties properties, DeviceConnection deviceConnection) {
}
