package com.brivotia.cnc.bendcontrol.machines.pressmachine.exception;

import com.brivotia.cnc.core.base.units.UnitValue;
import lombok.Builder;

/**
 * Records the state of a feature difference between the current state
 * of the machine's eeprom situation and what the user requested. Anything
 * under here means there's a temporary setting in place until the eeprom
 * setting is fully adopted (via a reset, if applicable)
 */
@Builder(toBuilder = true)
public record PressMachineTemporaryStatus(
        UnitValue bendSafetyRetract,
        boolean manualModeEnable,
        double manualModeMaxTonnage,
        boolean primingEnabled
) {
}
