/*
 * Component-less record message, so any two instances are equal.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineHomingDirectionFailMessage() implements DeviceMessage {
}
