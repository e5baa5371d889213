package com.brivotia.cnc.expcore.grbl;

/**
 * The Ov field of a status report, each value in percent.
 */
public record GrblOverrides(int feedRateOverride, int rapidsOverride, int spindleOverride) {
}
