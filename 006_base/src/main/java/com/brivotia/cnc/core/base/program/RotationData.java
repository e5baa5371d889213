/*
 * Immutable holder for a single rotation angle, stored and returned in degrees without
 * normalization, so 370 stays 370.
 */
package com.brivotia.cnc.core.base.program;

public final class RotationData implements GeneratedData {
    private final double rotationAngleInDegrees;

    public RotationData(double rotationAngleInDegrees) {
        this.rotationAngleInDegrees = rotationAngleInDegrees;
    }

    public double getRotationAngleInDegrees() {
        return rotationAngleInDegrees;
    }
}
