/*
 * Carries one jog request: target position, speed and jog type.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine;

import com.brivotia.cnc.core.base.units.UnitValue;

public record MachineJogCommand(UnitValue position, UnitValue speed, PressMachineJogType jogType) {
}
