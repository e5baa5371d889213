/*
 * Record of sixteen status values. Lombok's @Builder lets a parser set them by name; any it leaves
 * unset get Java defaults (0, false or null).
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import lombok.Builder;

@Builder
public record MachineGeneralStatusMessage(String state, double y1Pos, double y2Pos, double yError, double velocity, double targetPos,
                                          double commJogPos, double jogSpeed, boolean safetyJogR, boolean safetyJogL, boolean bendJogPedal,
                                          double distToGo, double y1Ton, double y2Ton, boolean abState, long loop) implements DeviceMessage {
}
