/*
 * Declares starting a firmware update on a target device, with events that carry the device on
 * success or failure and progress data updates.
 */
package com.brivotia.cnc.core.services.api.firmware;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.DeviceFirmware;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.base.event.ProgressEventData;

public interface FirmwareUpdateService {

    void updateFirmware(Device targetDevice, DeviceFirmware firmware);

    Event<Device> onSuccess();

    Event<Device> onFailure();

    Event<ProgressEventData> onProgressUpdate();

}
