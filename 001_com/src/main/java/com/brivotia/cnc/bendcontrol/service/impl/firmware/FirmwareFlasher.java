/*
 * Contract for flashing a firmware file onto a device; results come back through success, failure
 * and progress events, since flashFirmware itself returns nothing.
 */
package com.brivotia.cnc.bendcontrol.service.impl.firmware;

import com.brivotia.cnc.bendcontrol.service.impl.UpdateProgressEventData;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.device.DeviceFirmware;
import com.brivotia.cnc.core.base.event.Event;

import java.nio.file.Path;

public interface FirmwareFlasher {

  void flashFirmware(Device device, DeviceFirmware remoteFirmware, Path pathToFirmware);

  Event<Device> onSuccess();

  Event<Device> onFailure();

  Event<UpdateProgressEventData> onProgress();
}
