/*
 * Component-less record; all instances compare equal.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineNotIdleMessage() implements DeviceMessage {
}
