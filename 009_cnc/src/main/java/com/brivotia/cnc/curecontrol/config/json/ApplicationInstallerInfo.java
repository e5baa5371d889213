/*
 * Immutable pair of installer URLs, one per desktop platform, bound by Gson to JSON keys mac and
 * windows.
 */
package com.brivotia.cnc.curecontrol.config.json;

import com.google.gson.annotations.SerializedName;
import lombok.Data;

@Data
public class ApplicationInstallerInfo
{
    @SerializedName("mac")
    private final String macInstallerUrl;
    @SerializedName("windows")
    private final String windowsInstallerUrl;
}
