/*
 * Manages a device connection through a handler of type D. Callers connect to a given device or
 * choose one by DeviceType from a list, disconnect, and query the connection state. They can also
 * apply an action to each handler. Events report connection failure and disconnection, and report
 * connection and readiness with the handler as payload.
 */
package com.brivotia.cnc.core.services.api.device;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.services.impl.device.DeviceHandler;

import java.util.List;
import java.util.function.Consumer;

public interface DeviceService<D extends DeviceHandler> {

    Event<Void> onConnectionFailed();

    Event<Void> onDisconnected();

    Event<D> onConnected();

    Event<D> onReady();

    D getDeviceHandler();

    boolean isConnected();

    void connect(Device device);

    void connectToFirstPluggedDevice(List<Device> devices, DeviceType deviceType);

    void disconnect();

    void forEveryDevice(Consumer<D> action);

}
