/*
 * setUp registers exactly one device named LS-CURE, with a two-part hardware ID and a type
 * property of MACHINE.
 */
package com.brivotia.cnc.curecontrol.config;

import com.brivotia.cnc.core.base.device.DeviceId;
import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.expcore.device.DeviceDatabaseBase;
import com.brivotia.cnc.expcore.device.DeviceProperties;

public class CureControlDeviceDatabase extends DeviceDatabaseBase {

    @Override
    protected void setUp() {
        registerDevice(DeviceProperties.builder()
                .name("LS-CURE")
                .hardwareId(new DeviceId("2341", "0069"))
                .property("type", DeviceType.MACHINE)
                .build());
    }
}
