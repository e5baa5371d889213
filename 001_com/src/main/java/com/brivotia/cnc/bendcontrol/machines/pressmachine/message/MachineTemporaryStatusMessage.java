/*
 * Four-value status record. Its Lombok builder leaves any unset values at 0 or false.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import lombok.Builder;

@Builder
public record MachineTemporaryStatusMessage(
        double bendSafetyRetract,
        boolean manualModeEnable,
        double manualModeMaxTonnagePerRam,
        boolean primingModeEnable
) implements DeviceMessage {
}
