/*
 * Mutable holder of two maps and three strings, with Lombok-generated accessors, equality and an
 * all-fields constructor.
 */
package com.brivotia.cnc.cutcontrol.model.json;

import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.Map;

@Data
@AllArgsConstructor
public class RemoteSettings {
    private Map<String, CncPlatform> platforms;
    private Map<Version, ApplicationInstallerInfo> appInstaller;
    private String userGuideUrl;
    private String toolUrlMac;
    private String toolUrlWindows;
}
