/*
 * Mutable holder of ten doubles with Lombok accessors, equality, toString and a declaration-order
 * constructor.
 */
package com.brivotia.cnc.cutcontrol.model.json;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Every constructor parameter is a double, so two swapped arguments still compile.
 */
@Data
@AllArgsConstructor
public class TouchProbeSettings {
    private double retract;
    private double seekRate;
    private double maxSeekDistance;
    private double cornerProbeBoundingBox;
    private double cornerProbeXYDepth;
    private double bossDiameterBuffer;
    private double ballTipDiameter;
    private double shaftLinearFlex;
    private double bossEstimateDiameter;
    private double bossRetractClearance;
}
