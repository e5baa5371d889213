package com.brivotia.cnc.expcore.device.connection;

import java.util.Objects;
import java.util.function.Supplier;

/**
 * Where a device is reached: the serial port descriptor (e.g. "COM3" or "/dev/ttyACM0"), empty if no port was found.
 */
public final class DeviceConnection {
    private final String descriptor;
    private final Supplier<DeviceChannel> channelFactory;

    public DeviceConnection(String descriptor) {
        this(descriptor, () -> new JSerialDeviceChannel(descriptor));
    }

    /**
     * A connection whose channels come from the factory instead of a serial port.
     */
    public DeviceConnection(String descriptor, Supplier<DeviceChannel> channelFactory) {
        this.descriptor = descriptor;
        this.channelFactory = channelFactory;
    }

    public String getDescriptor() {
        return descriptor;
    }

    /**
     * @return a new, not yet connected channel to the port
     */
    public DeviceChannel createChannel() {
        return channelFactory.get();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceConnection other && Objects.equals(descriptor, other.descriptor);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(descriptor);
    }

    @Override
    public String toString() {
        return descriptor;
    }
}
