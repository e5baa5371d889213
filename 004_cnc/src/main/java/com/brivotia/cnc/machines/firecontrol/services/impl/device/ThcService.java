/*
 * Device service for ThcHandler. On disconnect it first turns THC off, if a handler exists, and
 * then lets DefaultDeviceService disconnect.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.device;

import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.device.DeviceHandlerFactory;
import com.brivotia.cnc.core.services.impl.device.DefaultDeviceService;

public class ThcService extends DefaultDeviceService<ThcHandler> {

  public ThcService(final DeviceHandlerFactory handlerFactory, final ResourceService resourceService) {
    super(handlerFactory, resourceService);
  }

  @Override
  public void disconnect() {
    if (getDeviceHandler() != null) {
      getDeviceHandler().setThcStatus(false);
    }
    super.disconnect();
  }
}
