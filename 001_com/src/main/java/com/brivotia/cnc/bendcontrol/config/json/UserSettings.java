/*
 * Plain data holder for user-adjustable settings, mixing raw numbers, a flag and
 * ConvertingUnitValue fields.
 */
package com.brivotia.cnc.bendcontrol.config.json;

import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode, toString and a constructor whose parameters follow
 * field declaration order, so reordering fields silently changes that constructor.
 */
@Data
@AllArgsConstructor
public class UserSettings {

    private double materialClampRate;

    private boolean autoClampToBendEnabled;

    private double autoClampToBendDwellSec;

    private Number backGaugeRetractBetweenBendsInch;

    private Number backGaugeBumpOffDistanceInch;

    private ConvertingUnitValue manualModeSafetyPlaneClearance;

    private ConvertingUnitValue manualModeStartRamPosition;
    private ConvertingUnitValue manualModeEndRamPosition;
    private Number manualModeMaxTonnagePerRam;
    private ConvertingUnitValue jogStep;
    private ConvertingUnitValue manualModeMoveToPosition;
}
