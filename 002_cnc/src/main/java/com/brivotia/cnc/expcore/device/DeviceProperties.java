/*
 * Holds a device's name and hardware id on top of the named properties of PropertySet. The nested
 * builder fills one instance field by field, and build hands out that same instance.
 */
package com.brivotia.cnc.expcore.device;

import com.brivotia.cnc.core.base.device.DeviceId;
import com.brivotia.cnc.expcore.utility.PropertySet;

/**
 * Database entry of a device: its name, USB id and further named properties.
 */
public class DeviceProperties extends PropertySet {
    private String name;
    private DeviceId hardwareId;

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public DeviceId getHardwareId() {
        return hardwareId;
    }

    @Override
    public String toString() {
        // Prints "null" for any field the builder never set.
        return name + " " + hardwareId;
    }

    /**
     * Each builder owns one instance and build returns it without copying, so a setter called
     * after build changes the object already returned.
     */
    public static final class Builder {
        private final DeviceProperties properties = new DeviceProperties();

        public Builder name(String name) {
            properties.name = name;
            return this;
        }

        public Builder hardwareId(DeviceId hardwareId) {
            properties.hardwareId = hardwareId;
            return this;
        }

        public Builder property(String name, Object value) {
            properties.set(name, value);
            return this;
        }

        public DeviceProperties build() {
            return properties;
        }
    }
}
