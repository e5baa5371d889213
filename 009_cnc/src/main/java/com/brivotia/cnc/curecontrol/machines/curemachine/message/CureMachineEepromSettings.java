/*
 * Device message holding persistent machine settings: stay-warm minutes, temperature unit, fan
 * level, and the PID gains kp/ki/kd plus the Agg set. With toBuilder, a copy can be made with
 * selected fields changed.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.message;

import com.brivotia.cnc.curecontrol.core.FanLevel;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineStatus;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import lombok.Builder;

@Builder(toBuilder = true)
public record CureMachineEepromSettings(int stayWarmMinutes, TemperatureUnit temperatureUnit, FanLevel fanLevel, double kp, double ki, double kd, double kpAgg, double kiAgg, double kdAgg) implements DeviceMessage {
    /**
     * Fills only fan level, stay-warm minutes and unit, mapping the numeric fan speed through
     * FanLevel.lookup. All six gains stay at 0.0, because Lombok builders leave unset primitives
     * at zero.
     */
    public static CureMachineEepromSettings createFrom(CureMachineStatus status) {
        return CureMachineEepromSettings.builder()
                .fanLevel(FanLevel.lookup(status.fanSpeed()))
                .stayWarmMinutes(status.stayWarmMinutes())
                .temperatureUnit(status.temperatureUnit())
                .build();
    }
}
