/*
 * Component-less record; equality holds between all instances.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineInvalidCommandMessage() implements DeviceMessage {
}
