package com.brivotia.cnc.bendcontrol.config.json;

import com.brivotia.cnc.bendcontrol.external.SimpleValueRange;
import com.brivotia.cnc.bendcontrol.external.UnitValueRange;

/**
 * Allowed input ranges and tonnage thresholds, read from /json/limits.json. Ranges that carry a
 * unit hold one range per unit; the others are plain numbers (degrees, seconds, tons).
 */
public record ApplicationLimits(
        UnitValueRange defaultMachineValidTravelRange,
        UnitValueRange materialThicknessLimits,
        UnitValueRange punchToMaterialClearanceLimits,
        UnitValueRange bendWidthLimits,
        UnitValueRange additionalRetractAfterBendLimits,
        SimpleValueRange desiredBendAngleLimits,
        SimpleValueRange angleCompensationLimits,
        UnitValueRange punchHeightLimits,
        UnitValueRange dieHeightLimits,
        UnitValueRange vDieOpeningLimits,
        UnitValueRange tonnageCapacityLimits,
        SimpleValueRange materialSpringBackLimits,
        SimpleValueRange automaticClampToBendDwellLimits,
        SimpleValueRange backgaugeRetractBetweenBendsLimits,
        SimpleValueRange backgaugeBumpOffDistanceLimits,
        SimpleValueRange ramToTableOpeningDistanceLimits,
        UnitValueRange jogRamSpeedLimits,
        UnitValueRange bendRamSpeedLimits,
        UnitValueRange manualModeSafetyPlaneClearanceLimits,
        SimpleValueRange manualModeMaxTonnagePerRamLimits,
        double mediumTonnage,
        double highTonnage,
        double tonnageWarningThreshold,
        double tonnageErrorThreshold,
        double punchToMaterialClearanceWarningThreshold)
{
}
