/*
 * Declares a registry of device metadata with registration, lookup by DeviceId returning an
 * Optional, and initialization.
 */
package com.brivotia.cnc.core.services.api.device;

import com.brivotia.cnc.core.base.device.DeviceId;
import com.brivotia.cnc.core.base.device.DeviceMetadata;

import java.util.Optional;

public interface DeviceDatabase {

    void registerDevice(DeviceMetadata deviceMetadata);

    Optional<DeviceMetadata> lookUp(DeviceId id);

    void initializeDatabase();

}
