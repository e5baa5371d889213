/*
 * Device service bound to CrossfireHandler; it adds no behaviour and passes the handler factory
 * and resource service to DefaultDeviceService.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.device;

import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.device.DeviceHandlerFactory;
import com.brivotia.cnc.core.services.impl.device.DefaultDeviceService;

public class CrossfireService extends DefaultDeviceService<CrossfireHandler> {

  public CrossfireService(final DeviceHandlerFactory handlerFactory, final ResourceService resourceService) {
    super(handlerFactory, resourceService);
  }
}
