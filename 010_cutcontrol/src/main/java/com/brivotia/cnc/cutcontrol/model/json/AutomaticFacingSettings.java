/*
 * Holds one facing job's inputs: coolant and finishing-pass flags, an axis and corner choice, and
 * floats whose names match the limit pairs in AutomaticFacingLimits.
 */
package com.brivotia.cnc.cutcontrol.model.json;

import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.geometry.Corner;
import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * JSON-serializable facing settings
 */
@Data
@AllArgsConstructor
public class AutomaticFacingSettings {
    /**
     * The all-args constructor takes fields in declared order: these flags, then the axis and
     * corner, then the floats.
     */
    private boolean coolantOn;
    private boolean finishingPassOn;

    private Axis facingDirection;
    private Corner originPosition;

    private float stockLength;
    private float stockWidth;
    private float retractDistance;

    private float facingDepth;
    private float stockOffset;

    private float toolDiameter;
    private float stepOver;

    private float feedRate;
    private float spindleRpm;

    private float finishingDepth;
    private float finishingFeedRate;
}
