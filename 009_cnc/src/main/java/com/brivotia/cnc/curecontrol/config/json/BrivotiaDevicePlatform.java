/*
 * Record for one platform entry: application version, a bulletin text, and firmware for the
 * machine and for the module.
 */
package com.brivotia.cnc.curecontrol.config.json;

import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.core.base.device.DeviceFirmware;

public record BrivotiaDevicePlatform(Version appVersion, String bulletin, DeviceFirmware machineFirmware,
        DeviceFirmware moduleFirmware)
{
}
