/*
 * Carries app version, bulletin text and machine firmware for JSON; with all fields final, Lombok
 * generates a constructor for them and getters, no setters.
 */
package com.brivotia.cnc.cutcontrol.model.json;

import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.core.base.device.DeviceFirmware;
import lombok.Data;

/**
 * JSON-serializable platform information
 */
@Data
public class CncPlatform {
    private final Version appVersion;
    private final String bulletin;
    private final DeviceFirmware machineFirmware;

}
