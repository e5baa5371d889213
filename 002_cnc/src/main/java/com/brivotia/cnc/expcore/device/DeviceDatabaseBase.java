package com.brivotia.cnc.expcore.device;

import com.brivotia.cnc.core.base.device.DeviceId;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * The devices a program knows, by USB id. Subclasses register them in {@link #setUp()}.
 */
public abstract class DeviceDatabaseBase {
    private final Map<DeviceId, DeviceProperties> devices = new HashMap<>();

    protected DeviceDatabaseBase() {
        setUp();
    }

    protected abstract void setUp();

    protected void registerDevice(DeviceProperties properties) {
        devices.put(properties.getHardwareId(), properties);
    }

    public Optional<DeviceProperties> lookUp(DeviceId id) {
        return Optional.ofNullable(devices.get(id));
    }
}
