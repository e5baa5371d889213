/*
 * Base class for per-device handlers. It binds a Device to its DeviceConnection and registers
 * handleResponse as the connection's listener, so subclasses turn received text into
 * configuration, status and command-response events. The latest configuration and status live in
 * protected fields that stay null until a subclass sets them. Two handlers are equal only if they
 * have the same runtime class, device and connection.
 */
package com.brivotia.cnc.core.services.impl.device;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.DeviceConfiguration;
import com.brivotia.cnc.core.base.device.DeviceStatus;
import com.brivotia.cnc.core.base.device.machine.response.CommandResponseEvent;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.services.api.device.DeviceConnection;

import java.util.Objects;
import java.util.StringJoiner;

/**
 * General handler of a given connected {@link Device}.
 *
 * @param <T> Type of the {@link DeviceConfiguration} object.
 * @param <U> Type of the {@link DeviceStatus} object.
 */

public abstract class DeviceHandler<T extends DeviceConfiguration, U extends DeviceStatus> {
    protected final Device device;
    protected final DeviceConnection deviceConnection;
    protected final Event<CommandResponseEvent> onExecutionResponse;
    protected final Event<T> onDeviceConfigurationReceived;
    protected final Event<U> onDeviceStatusUpdated;

    /**
     * Null until a subclass stores a received configuration.
     */
    protected T deviceConfiguration;
    /**
     * Null until a subclass stores a received status.
     */
    protected U deviceStatus;

    public DeviceHandler(Device device, DeviceConnection deviceConnection) {
        this.onDeviceConfigurationReceived = new Event<>();
        this.onExecutionResponse = new Event<>();
        this.onDeviceStatusUpdated = new Event<>();
        this.device = device;
        this.deviceConnection = deviceConnection;
        // From here on, each line the connection delivers goes to handleResponse.
        this.deviceConnection.setListener(this::handleResponse);
    }

    /**
     * When used with JSerialDeviceConnection, receives one line at a time, without its line
     * terminator.
     */
    protected abstract void handleResponse(String response);

    public T getDeviceConfiguration() {
        return deviceConfiguration;
    }

    public U getDeviceStatus() {
        return deviceStatus;
    }

    public Device getDevice() {
        return device;
    }

    public DeviceConnection getDeviceConnection() {
        return deviceConnection;
    }

    public Event<CommandResponseEvent> onExecutionResponse() {
        return onExecutionResponse;
    }

    public Event<T> onDeviceConfigurationReceived() {
        return onDeviceConfigurationReceived;
    }

    public Event<U> onDeviceStatusUpdated() {
        return onDeviceStatusUpdated;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because of the exact class check, handlers of two different subclasses are never equal,
        // even with the same device and connection.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        var that = (DeviceHandler<?, ?>) o;
        return Objects.equals(device, that.device) &&
                Objects.equals(deviceConnection, that.deviceConnection);
    }

    @Override
    public int hashCode() {
        return Objects.hash(device, deviceConnection);
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", DeviceHandler.class.getSimpleName() + "[", "]")
                .add("device=" + device)
                .add("deviceConnection=" + deviceConnection)
                .toString();
    }

}
