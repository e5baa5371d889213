/*
 * Registers one device profile, matched by a two-part hardware identifier. The profile carries jog
 * and spindle limits and the preset choices offered for each.
 */
package com.brivotia.cnc.cutcontrol.config;

import com.brivotia.cnc.core.base.device.DeviceId;
import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.brivotia.cnc.expcore.device.DeviceDatabaseBase;
import com.brivotia.cnc.expcore.device.DeviceProperties;
import com.brivotia.cnc.expcore.utility.IntegerPreset;

public class CutControlDeviceDatabase extends DeviceDatabaseBase {
    @Override
    protected void setUp() {
        // Each jog value is a PresetUnitValue pair. Within each pair position, the presets rise in
        // order and stay within the matching min and max. The jog speed presets start and end
        // exactly at those limits.
        registerDevice(
                DeviceProperties.builder()
                        .name("MR1")
                        .hardwareId(new DeviceId("16D0", "103E"))
                        .property("minJogStep", new PresetUnitValue(0.0125, 0.0005))
                        .property("maxJogStep", new PresetUnitValue(500, 22))
                        .property("jogStepPreset", new ValuePreset(
                                new PresetUnitValue(0.0125, 0.0005),
                                new PresetUnitValue(0.025, 0.001),
                                new PresetUnitValue(0.25, 0.01),
                                new PresetUnitValue(2.5, 0.1)))
                        .property("minJogSpeed", new PresetUnitValue(25, 1))
                        .property("maxJogSpeed", new PresetUnitValue(2500, 100))
                        .property("jogSpeedPreset", new ValuePreset(
                                new PresetUnitValue(25, 1),
                                new PresetUnitValue(250, 10),
                                new PresetUnitValue(625, 25),
                                new PresetUnitValue(1250, 50),
                                new PresetUnitValue(1875, 75),
                                new PresetUnitValue(2500, 100)
                        ))
                        .property("jogStepThreshold", new PresetUnitValue(3, 0.011))
                        .property("minSpindleSpeed", 100)
                        .property("maxSpindleSpeed", 8000)
                        .property("spindleSpeedPreset", new IntegerPreset(1000, 2500, 5000, 6500, 8000))
                        .build()
        );
    }
}
