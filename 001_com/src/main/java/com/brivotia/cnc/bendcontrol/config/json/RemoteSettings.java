package com.brivotia.cnc.bendcontrol.config.json;

import com.brivotia.cnc.core.json.Version;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.Map;

@Data
@AllArgsConstructor
public class RemoteSettings {
    private Map<String, CncPlatform> platforms;
    /**
     * Keyed by Version objects, so lookups rely on how Version implements equals and hashCode.
     */
    private Map<Version, ApplicationJarInfo> appJar;
    private String userGuideUrl;
    private String toolUrlMac;
    private String toolUrlWindows;
    private String toolUrlLinux;

}
