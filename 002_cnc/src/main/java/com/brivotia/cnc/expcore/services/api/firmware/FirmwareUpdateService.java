/*
 * Starts a firmware update for a device and exposes events reporting progress and whether the
 * update for that device succeeded or failed.
 */
package com.brivotia.cnc.expcore.services.api.firmware;

import com.brivotia.cnc.core.firmware.FirmwareUpdateProgressEventData;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.device.DeviceFirmware;
import com.brivotia.cnc.core.base.event.Event;

public interface FirmwareUpdateService {
	void updateFirmware(Device device, DeviceFirmware firmware);

	Event<Device> onSuccess();

	Event<Device> onFailure();

	Event<FirmwareUpdateProgressEventData> onProgressUpdate();
}
