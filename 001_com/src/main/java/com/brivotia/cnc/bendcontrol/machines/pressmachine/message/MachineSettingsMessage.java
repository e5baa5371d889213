/*
 * Key–value record implementing GrblDataMessage rather than DeviceMessage.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.grbl.message.GrblDataMessage;

public record MachineSettingsMessage(String key, double value) implements GrblDataMessage {
}
