/*
 * Record carrying the PressMachineJogType, the same type that
 * PressMachineListener.onJogPositionReached accepts.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineJogType;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineJogPositionReachedMessage(PressMachineJogType jogType) implements DeviceMessage {
}
