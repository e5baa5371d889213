/*
 * Declares building a DeviceHandler for a device bound to its DeviceConnection.
 */
package com.brivotia.cnc.core.services.api.device;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.services.impl.device.DeviceHandler;

public interface DeviceHandlerFactory {

    DeviceHandler<?,?> create(Device device, DeviceConnection deviceConnection);
    
}
