/*
 * Stores device metadata in a hash map keyed by hardware id. The constructor creates the map and
 * then calls the overridable initializeDatabase hook, which is empty here. lookUp returns an empty
 * Optional for an id with no entry.
 */
package com.brivotia.cnc.core.services.impl.device;

import com.brivotia.cnc.core.base.device.DeviceId;
import com.brivotia.cnc.core.base.device.DeviceMetadata;
import com.brivotia.cnc.core.services.api.device.DeviceDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Primitive in-memory database of available devices.
 */

public abstract class DefaultDeviceDatabase implements DeviceDatabase {
    private final Map<DeviceId, DeviceMetadata> map;

    public DefaultDeviceDatabase() {
        this.map = new HashMap<>();
        // Runs after the map exists, so an override can call registerDevice here. Subclass fields
        // are not yet initialized at this point.
        initializeDatabase();
    }

    @Override
    public Optional<DeviceMetadata> lookUp(DeviceId deviceId) {
        return Optional.ofNullable(map.get(deviceId));
    }

    @Override
    public void registerDevice(DeviceMetadata deviceMetadata) {
        // Registering a second entry with the same hardware id replaces the earlier metadata.
        map.put(deviceMetadata.getHardwareId(), deviceMetadata);
    }

    @Override
    public void initializeDatabase() {
    }

}
