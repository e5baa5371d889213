/*
 * Holds remotely supplied settings: CncPlatform entries by string key, installer info by Version,
 * postprocessor compatibility by double key, and three URL strings.
 */
package com.brivotia.cnc.machines.firecontrol.config.json;

import java.util.Map;
import lombok.Data;

@Data
public class RemoteSettings {

    private Map<String, CncPlatform> platforms;
    private Map<Version, ApplicationInstallerInfo> appInstaller;
    private String userGuideUrl;
    private String toolUrlMac;
    private String toolUrlWindows;
    /**
     * Boxed Double keys match a lookup only when the double value is exactly equal.
     */
    private Map<Double, FirmwarePostprocessorCompatibility> firmwarePostprocessorVersions;

    public RemoteSettings(Map<String, CncPlatform> platforms,
                          Map<Version, ApplicationInstallerInfo> appInstaller,
                          String userGuideUrl, String toolUrlMac, String toolUrlWindows,
                          Map<Double, FirmwarePostprocessorCompatibility> firmwarePostprocessorVersions) {
        this.platforms = platforms;
        this.appInstaller = appInstaller;
        this.userGuideUrl = userGuideUrl;
        this.toolUrlMac = toolUrlMac;
        this.toolUrlWindows = toolUrlWindows;
        this.firmwarePostprocessorVersions = firmwarePostprocessorVersions;
    }
}
