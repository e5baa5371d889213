/*
 * Component-less record, so every instance equals every other.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineHardResetMessage() implements DeviceMessage {
}
