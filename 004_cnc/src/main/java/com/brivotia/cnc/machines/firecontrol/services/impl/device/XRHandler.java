/*
 * A CrossfireHandler subtype with no overrides, so every command, status parse and override rule
 * comes from CrossfireHandler.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.device;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.services.api.device.DeviceConnection;

/**
 * The Crossfire commands are the same.
 */
public class XRHandler extends CrossfireHandler {

  public XRHandler(Device device, DeviceConnection deviceConnection) {
    super(device, deviceConnection);
  }

}
