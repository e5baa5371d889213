/*
 * Component-less record message, so all instances compare equal.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineInvalidJogTypeMessage() implements DeviceMessage {
}
