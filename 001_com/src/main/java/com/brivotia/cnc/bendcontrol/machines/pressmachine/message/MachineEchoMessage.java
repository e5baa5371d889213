/*
 * Record message holding only the command string the machine echoed back.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineEchoMessage(String echoedCommand) implements DeviceMessage {
}
