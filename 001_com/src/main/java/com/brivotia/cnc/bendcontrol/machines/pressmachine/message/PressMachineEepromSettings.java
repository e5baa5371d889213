/*
 * Immutable record of ten values. toBuilder = true lets a caller copy an existing instance and
 * change only chosen values, producing a new record.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import lombok.Builder;

@Builder(toBuilder = true)
public record PressMachineEepromSettings(
        double maxTonnageThreshold,
        boolean deflectionCompEnable,
        boolean watchDogEnable,
        double ramToTableOpening,
        double kp,
        double ki,
        double kd,
        double kpAgg,
        double kiAgg,
        double kdAgg
) implements DeviceMessage {
}
