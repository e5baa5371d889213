/*
 * Immutable holder for one scale factor; zero or negative factors are kept unchanged.
 */
package com.brivotia.cnc.core.base.program;

public final class ScalingData implements GeneratedData {
    private final double scaleFactor;

    public ScalingData(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }
}
