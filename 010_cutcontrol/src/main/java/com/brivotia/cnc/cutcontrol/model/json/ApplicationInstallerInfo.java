/*
 * Installer URLs read from JSON, with Gson mapping the "mac" and "windows" keys to the fields.
 * Lombok @Data adds getters, equals, hashCode and toString, but no setters because the fields are
 * final.
 */
package com.brivotia.cnc.cutcontrol.model.json;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ApplicationInstallerInfo {
    @SerializedName("mac")
    private final String macInstallerUrl;
    @SerializedName("windows")
    private final String windowsInstallerUrl;

    public ApplicationInstallerInfo(String macInstallerUrl, String windowsInstallerUrl) {
        this.macInstallerUrl = macInstallerUrl;
        this.windowsInstallerUrl = windowsInstallerUrl;
    }
}
