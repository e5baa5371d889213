/*
 * Registers each device the application can recognise as a name, a hardware id pair, a type and
 * named properties built with DeviceProperties.builder(). Two entries share the name BACK GAUGE
 * and carry the same module properties under different hardware ids. LS-BEND is a machine with jog
 * step limits, a step preset and a position range, while LS-BEND-T is a machine with only its type
 * set. Most numeric values are PresetUnitValue pairs of two numbers, while maxRamTonnage is a
 * single number.
 */
package com.brivotia.cnc.bendcontrol.config;

import com.brivotia.cnc.core.base.device.DeviceId;
import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.brivotia.cnc.expcore.device.DeviceDatabaseBase;
import com.brivotia.cnc.expcore.device.DeviceProperties;

public class BendControlDeviceDatabase extends DeviceDatabaseBase {

    /**
     * All four registrations happen in this one override, in the order shown, each through the
     * inherited registerDevice.
     */
    @Override
    protected void setUp() {
        // Within this entry the limits and presets share pairs. The first jogStepPreset pair
        // (0.0125, 0.0005) equals minJogStep, and the four step presets rise to (2.5, 0.1), well
        // under maxJogStep (500.0, 22.0). The six speed presets run from the minJogSpeed pair
        // (25.0, 1.0) to the maxJogSpeed pair (2500.0, 100.0), so both ends of the speed list
        // match the limits.
        registerDevice(
                DeviceProperties
                        .builder()
                        .name("BACK GAUGE")
                        .hardwareId(new DeviceId("2341", "0043"))
                        .property("type", DeviceType.MODULE)
                        .property("minJogStep", new PresetUnitValue(0.0125, 0.0005))
                        .property("maxJogStep", new PresetUnitValue(500.0, 22.0))
                        .property("jogStepPreset",
                                new ValuePreset(
                                        new PresetUnitValue(0.0125, 0.0005), // 0.0125
                                        new PresetUnitValue(0.025, 0.001),   // 0.025
                                        new PresetUnitValue(0.25, 0.01),     // 0.25
                                        new PresetUnitValue(2.5, 0.1)        // 2.5
                                ))
                        .property("minJogSpeed", new PresetUnitValue(25.0, 1.0))
                        .property("maxJogSpeed", new PresetUnitValue(2500.0, 100.0))
                        .property("jogSpeedPreset",
                                new ValuePreset(
                                        new PresetUnitValue(25.0, 1.0),
                                        new PresetUnitValue(250.0, 10.0),
                                        new PresetUnitValue(625.0, 25.0),
                                        new PresetUnitValue(1250.0, 50.0),
                                        new PresetUnitValue(1875.0, 75.0),
                                        new PresetUnitValue(2500.0, 100.0)
                                ))
                        .property("jogStepThreshold", new PresetUnitValue(3.0, 0.011))
                        .build()
        );

        // Repeats every property of the first BACK GAUGE entry under a second hardware id, so a
        // change to one entry's values needs the same change here to keep the two equal.
        registerDevice(
                DeviceProperties
                        .builder()
                        .name("BACK GAUGE")
                        .hardwareId(new DeviceId("16D0", "0EFB"))
                        .property("type", DeviceType.MODULE)
                        .property("minJogStep", new PresetUnitValue(0.0125, 0.0005))
                        .property("maxJogStep", new PresetUnitValue(500.0, 22.0))
                        .property("jogStepPreset",
                                new ValuePreset(
                                        new PresetUnitValue(0.0125, 0.0005), // 0.0125
                                        new PresetUnitValue(0.025, 0.001),   // 0.025
                                        new PresetUnitValue(0.25, 0.01),     // 0.25
                                        new PresetUnitValue(2.5, 0.1)        // 2.5
                                ))
                        .property("minJogSpeed", new PresetUnitValue(25.0, 1.0))
                        .property("maxJogSpeed", new PresetUnitValue(2500.0, 100.0))
                        .property("jogSpeedPreset",
                                new ValuePreset(
                                        new PresetUnitValue(25.0, 1.0),
                                        new PresetUnitValue(250.0, 10.0),
                                        new PresetUnitValue(625.0, 25.0),
                                        new PresetUnitValue(1250.0, 50.0),
                                        new PresetUnitValue(1875.0, 75.0),
                                        new PresetUnitValue(2500.0, 100.0)
                                ))
                        .property("jogStepThreshold", new PresetUnitValue(3.0, 0.011))
                        .build()
        );

        // Unlike the back gauge, this machine has no jog speed properties but adds a default step,
        // a position range and a ram tonnage. Both position bounds are negative, so the range runs
        // from minPosition -101.6 up to maxPosition -1.27. homePosition equals maxPosition,
        // putting home at the upper end, and maxJogStep 101.6 equals the magnitude of minPosition.
        registerDevice(
                DeviceProperties
                        .builder()
                        .name("LS-BEND")
                        .hardwareId(new DeviceId("2341", "0069"))
                        .property("type", DeviceType.MACHINE)
                        .property("jogStepPreset",
                                new ValuePreset(
                                        new PresetUnitValue(0.0125, 0.0005),
                                        new PresetUnitValue(0.025, 0.001),
                                        new PresetUnitValue(0.25, 0.01),
                                        new PresetUnitValue(2.5, 0.1)
                                ))
                        .property("minJogStep", new PresetUnitValue(0.0125, 0.0005))
                        .property("maxJogStep", new PresetUnitValue(101.6, 4.0))
                        .property("defaultJogStep", new PresetUnitValue(0.0254, 0.0001))
                        .property("maxPosition", new PresetUnitValue(-1.27, -0.05))
                        .property("minPosition", new PresetUnitValue(-101.6, -4.0))
                        .property("homePosition", new PresetUnitValue(-1.27, -0.05))
                        .property("maxRamTonnage", 12.5)
                        .build()
        );

        // Only name, hardware id and type are set here; no jog, position or tonnage property is
        // given for this machine.
        registerDevice(
                DeviceProperties
                        .builder()
                        .name("LS-BEND-T")
                        .hardwareId(new DeviceId("1A86", "7523"))
                        .property("type", DeviceType.MACHINE)
                        .build()
        );
    }
}
