/*
 * Holds the allowed min and max for each facing setting, in pairs named after the fields of
 * AutomaticFacingSettings. Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.brivotia.cnc.cutcontrol.model.json;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * JSON-serializable facing limits
 */
@Data
@AllArgsConstructor
public class AutomaticFacingLimits {

    /**
     * The generated all-args constructor takes these 22 floats in declared order, so moving or
     * inserting a field shifts which positional value lands in which bound.
     */
    private float minStockLength;
    private float maxStockLength;
    private float minStockWidth;
    private float maxStockWidth;

    private float minFacingDepth;
    private float maxFacingDepth;
    private float minStockOffset;
    private float maxStockOffset;
    private float minRetractDistance;
    private float maxRetractDistance;

    private float minToolDiameter;
    private float maxToolDiameter;
    private float minStepOver;
    private float maxStepOver;

    private float minFeedRate;
    private float maxFeedRate;
    private float minSpindleRpm;
    private float maxSpindleRpm;

    private float minFinishingDepth;
    private float maxFinishingDepth;
    private float minFinishingFeedRate;
    private float maxFinishingFeedRate;
}
