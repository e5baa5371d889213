/*
 * Device message with no fields; its type alone reports an invalid command.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineInvalidCommandMessage() implements DeviceMessage {
}
