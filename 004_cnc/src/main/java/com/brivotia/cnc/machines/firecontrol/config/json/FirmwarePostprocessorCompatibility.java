/*
 * Immutable pair of double bounds for a postprocessor version, used as the value type of
 * RemoteSettings' firmware map, with Lombok-generated getters, equality and toString.
 */
package com.brivotia.cnc.machines.firecontrol.config.json;

import lombok.Data;

@Data
public class FirmwarePostprocessorCompatibility {

    private final double minimumPostprocessorVersion;
    private final double maximumPostprocessorVersion;

    public FirmwarePostprocessorCompatibility(double minimumPostprocessorVersion, double maximumPostprocessorVersion) {
        this.minimumPostprocessorVersion = minimumPostprocessorVersion;
        this.maximumPostprocessorVersion = maximumPostprocessorVersion;
    }
}
