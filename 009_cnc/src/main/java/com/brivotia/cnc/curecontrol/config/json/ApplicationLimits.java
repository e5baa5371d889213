/*
 * Record grouping the allowed value ranges for curing inputs; the temperature range is unit-aware,
 * while the other five are plain value ranges.
 */
package com.brivotia.cnc.curecontrol.config.json;

import com.brivotia.cnc.curecontrol.external.SimpleValueRange;
import com.brivotia.cnc.curecontrol.external.TemperatureUnitValueRange;

public record ApplicationLimits(
        SimpleValueRange powderCoatVendorTimeMinutesToCureLimits,
        TemperatureUnitValueRange powderCoatCuringTemperatureLimits,
        SimpleValueRange materialSpecificHeatCapacityJoulePerGramsKelvinLimits,
        SimpleValueRange materialDensityGramsPerCmCubicLimits,
        SimpleValueRange curingMassGramsLimits,
        SimpleValueRange stayWarmMinutesLimits)
{
}
