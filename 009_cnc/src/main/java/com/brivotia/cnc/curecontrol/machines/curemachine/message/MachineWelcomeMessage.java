/*
 * Device message carrying the firmware version given in the machine's welcome.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.message;

import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineWelcomeMessage(FirmwareVersion version) implements DeviceMessage {
}
