/*
 * Mutable remote settings model: device platforms keyed by string, application jars keyed by
 * version, and URLs for the user guide and for tools per operating system.
 */
package com.brivotia.cnc.curecontrol.config.json;

import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import lombok.Data;

import java.util.Map;

@Data
public class RemoteSettings
{
    private Map<String, BrivotiaDevicePlatform> platforms;
    /**
     * Keys are Version objects, so lookups rely on Version's equals and hashCode.
     */
    private Map<Version, ApplicationJarInfo> appJar;
    private String userGuideUrl;
    private String toolUrlMac;
    private String toolUrlWindows;
    private String toolUrlLinux;

    public RemoteSettings(Map<String, BrivotiaDevicePlatform> platforms, Map<Version, ApplicationJarInfo> appJar, String userGuideUrl, String toolUrlMac, String toolUrlWindows, String toolUrlLinux)
    {
        this.platforms = platforms;
        this.appJar = appJar;
        this.userGuideUrl = userGuideUrl;
        this.toolUrlMac = toolUrlMac;
        this.toolUrlWindows = toolUrlWindows;
        this.toolUrlLinux = toolUrlLinux;
    }
}
