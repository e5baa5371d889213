/*
 * Holds a module's version text and its numeric version separately, and tells from the number
 * alone whether the module reports error codes.
 */
package com.brivotia.cnc.core.base.device.module;

import com.brivotia.cnc.core.base.device.DeviceConfiguration;

public class ThcConfiguration implements DeviceConfiguration {

    private static final double MINIMUM_VERSION_WITH_ERROR_CODE = 1.1;

    private final String version;
    private final double versionNumber;

    public ThcConfiguration(String version, double versionNumber) {
        this.version = version;
        this.versionNumber = versionNumber;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public double getVersionNumber() {
        return versionNumber;
    }

    /**
     * Compares only the numeric version, never the text: 1.0 gives false, while 1.1 or 2.0 gives
     * true.
     */
    public boolean isVersionWithErrorCode() {
        return getVersionNumber() >= MINIMUM_VERSION_WITH_ERROR_CODE;
    }
}
