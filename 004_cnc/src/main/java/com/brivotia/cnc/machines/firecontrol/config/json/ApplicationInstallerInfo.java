/*
 * Immutable pair of installer URL strings that Gson fills from the JSON keys "mac" and "windows";
 * Lombok supplies the getters, equality, toString and the two-argument constructor.
 */
package com.brivotia.cnc.machines.firecontrol.config.json;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
public class ApplicationInstallerInfo {
    @SerializedName("mac") private final String macInstallerUrl;
    @SerializedName("windows") private final String windowsInstallerUrl;
}
