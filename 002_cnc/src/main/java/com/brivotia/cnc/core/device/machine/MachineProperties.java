/*
 * Holds machine speed and step presets, maximum acceleration and two display or support flags in
 * final fields; Lombok generates the all-args constructor, getters, equality and a builder.
 */
package com.brivotia.cnc.core.device.machine;

import com.brivotia.cnc.core.device.DeviceProperties;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Data
@Builder
@Deprecated
public class MachineProperties implements DeviceProperties {
    private final ValuePreset machineSpeedPreset;
    private final ValuePreset machineStepPreset;
    private final UnitValue maxAcceleration;
    private final boolean alternativeColorScheme;
    private final boolean arcStatusSupported;
}
