package com.brivotia.cnc.curecontrol.service.impl.firmware;

import com.brivotia.cnc.core.base.device.DeviceFirmware;
import com.brivotia.cnc.curecontrol.config.json.RemoteSettings;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateProgressEventData;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.event.Event;

import java.nio.file.Path;

/**
 * Flashes a firmware file onto a device, fetching the flash tool from the remote settings' URLs.
 * Results arrive through the success, failure and progress events.
 */
public interface FirmwareFlasher {

  void flashFirmware(Device device, DeviceFirmware firmware, Path pathToFirmware, RemoteSettings remoteSettings);

  Event<Device> onSuccess();

  Event<Device> onFailure();

  Event<UpdateProgressEventData> onProgress();
}
