/*
 * Component-less record message; all instances are equal.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineNotConnectedMessage() implements DeviceMessage {
}
