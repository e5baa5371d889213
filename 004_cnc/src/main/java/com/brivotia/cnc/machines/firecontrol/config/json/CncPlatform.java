/*
 * Immutable value that pairs an application Version and a bulletin string with two DeviceFirmware
 * values. Lombok's @Data supplies getters, equals, hashCode and toString, and the constructor sets
 * all four fields.
 */
package com.brivotia.cnc.machines.firecontrol.config.json;

import com.brivotia.cnc.core.base.device.DeviceFirmware;
import lombok.Data;

@Data
public class CncPlatform {

    private final Version appVersion;
    private final String bulletin;
    private final DeviceFirmware machineFirmware;
    private final DeviceFirmware moduleFirmware;

    public CncPlatform(Version appVersion, String bulletin, DeviceFirmware machineFirmware, DeviceFirmware moduleFirmware) {
        this.appVersion = appVersion;
        this.bulletin = bulletin;
        this.machineFirmware = machineFirmware;
        this.moduleFirmware = moduleFirmware;
    }
}
