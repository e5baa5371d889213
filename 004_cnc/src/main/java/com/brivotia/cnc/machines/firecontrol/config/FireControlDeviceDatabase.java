/*
 * Fills the inherited device registry with the three pieces of hardware this application
 * recognises: two machines and one module. Each entry is built with the DeviceMetadata and
 * MachineProperties builders and handed to registerDevice from DefaultDeviceDatabase. The
 * constructor does no work, so the registry holds none of these entries until initializeDatabase
 * has been called. The names given here are the keys FireControlHandlerFactory looks up to pick a
 * handler, so the two lists must stay in step.
 */
package com.brivotia.cnc.machines.firecontrol.config;

import com.brivotia.cnc.core.base.device.DeviceId;
import com.brivotia.cnc.core.base.device.DeviceMetadata;
import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.base.device.machine.MachineDimensions;
import com.brivotia.cnc.core.base.device.machine.MachineProperties;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.brivotia.cnc.core.services.impl.device.DefaultDeviceDatabase;

import javax.inject.Inject;

/**
 * The DeviceDatabase provides a list of devices known
 * to the FireControl application.
 */
public final class FireControlDeviceDatabase extends DefaultDeviceDatabase {

    /**
     * Registers nothing, so dependency injection can build the object through this no-argument
     * constructor and leave filling the registry to initializeDatabase.
     */
    @Inject
    public FireControlDeviceDatabase() {
        // empty constructor for DI
    }

    /**
     * Accept the data for this device database
     */
    public void initializeDatabase() {

        // CrossFire entry: a machine with platform id crossfire, a 48.25 by 33.3 inch area with a
        // third dimension of zero, five speed presets and four step presets. If this name changes,
        // the handler factory's HashMap lookup by name returns null and creating a handler fails
        // with a NullPointerException.
        registerDevice(
                DeviceMetadata.Builder.create()
                        .withName("CrossFire")
                        .withPlatformId("crossfire")
                        .withHardwareId(new DeviceId("16D0", "0EFB"))
                        .withDeviceType(DeviceType.MACHINE)
                        .withMachineProperties(MachineProperties.Builder.create()
                                .withMachineDimensions(new MachineDimensions(new ConvertingUnitValue(48.25, Unit.INCH),
                                        new ConvertingUnitValue(33.3, Unit.INCH),
                                        new ConvertingUnitValue(0, Unit.INCH)))
                                .withMachineSpeedPreset(new ValuePreset(new UnitValue[]{
                                        new PresetUnitValue(250, 10),
                                        new PresetUnitValue(1250, 50),
                                        new PresetUnitValue(2500, 100),
                                        new PresetUnitValue(5000, 200),
                                        new PresetUnitValue(7500, 300),
                                }))
                                .withMachineStepPreset(new ValuePreset(new UnitValue[]{
                                        new PresetUnitValue(1, 0.0625),
                                        new PresetUnitValue(5, 0.125),
                                        new PresetUnitValue(10, 0.250),
                                        new PresetUnitValue(25, 1.000),
                                }))
                                .withMaxAcceleration(new ConvertingUnitValue(1000, Unit.MILLIMETER))
                                .build())
                        .build()
        );

        // CrossFire XR differs from CrossFire in its hardware id, its platform id xr and its 48.05
        // by 96.05 inch area. Its top speed preset is (10000, 400) instead of (7500, 300), and it
        // sets two flags the other machine leaves unset: the alternative colour scheme and arc
        // status support. Step presets and maximum acceleration are the same.
        registerDevice(
                DeviceMetadata.Builder.create()
                        .withName("CrossFire XR")
                        .withPlatformId("xr")
                        .withHardwareId(new DeviceId("16D0", "103E"))
                        .withDeviceType(DeviceType.MACHINE)
                        .withMachineProperties(MachineProperties.Builder.create()
                                .withMachineDimensions(new MachineDimensions(new ConvertingUnitValue(48.05, Unit.INCH),
                                        new ConvertingUnitValue(96.05, Unit.INCH),
                                        new ConvertingUnitValue(0, Unit.INCH)))
                                .withMachineSpeedPreset(new ValuePreset(new UnitValue[]{
                                        new PresetUnitValue(250, 10),
                                        new PresetUnitValue(1250, 50),
                                        new PresetUnitValue(2500, 100),
                                        new PresetUnitValue(5000, 200),
                                        new PresetUnitValue(10000, 400),
                                }))
                                .withMachineStepPreset(new ValuePreset(new UnitValue[]{
                                        new PresetUnitValue(1, 0.0625),
                                        new PresetUnitValue(5, 0.125),
                                        new PresetUnitValue(10, 0.250),
                                        new PresetUnitValue(25, 1.000),
                                }))
                                .withAlternativeColorScheme(true)
                                .withMaxAcceleration(new ConvertingUnitValue(1000, Unit.MILLIMETER))
                                .withArcStatusSupported(true)
                                .build())
                        .build()
        );

        // LS-THC is registered as a module, not a machine, so it carries only a name, hardware id
        // and type, with no platform id and no machine properties.
        registerDevice(
                DeviceMetadata.Builder.create()
                        .withName("LS-THC")
                        .withHardwareId(new DeviceId("1A86", "7523"))
                        .withDeviceType(DeviceType.MODULE)
                        .build()
        );

    }

}
