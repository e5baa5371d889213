/*
 * Exposes events carrying device lists for plugged and updated devices, plus the currently
 * available devices.
 */
package com.brivotia.cnc.core.services.api.device;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.event.Event;

import java.util.List;

public interface DeviceFinder {

    Event<List<Device>> onDevicesPlugged();

    Event<List<Device>> onDevicesUpdated();

    List<Device> getAvailableDevices();

}
