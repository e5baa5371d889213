/*
 * Record carrying the FirmwareVersion, the same type that onMachineInitialized receives.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineWelcomeMessage(FirmwareVersion version) implements DeviceMessage {
}
