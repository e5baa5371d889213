/*
 * Holds platform entries, per-version jar info and guide and tool URLs in one Lombok value object
 * with accessors, equality and a six-argument constructor.
 */
package com.brivotia.cnc.bendcontrol.config.json;

import com.brivotia.cnc.curecontrol.config.json.ApplicationJarInfo;
import com.brivotia.cnc.curecontrol.config.json.BrivotiaDevicePlatform;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.Map;

@Data
@AllArgsConstructor
public class RemoteSettings {
    private Map<String, BrivotiaDevicePlatform> platforms;
    /**
     * Lookups rely on Version's equals and hashCode.
     */
    private Map<Version, ApplicationJarInfo> appJar;
    private String userGuideUrl;
    private String toolUrlMac;
    private String toolUrlWindows;
    private String toolUrlLinux;

}
