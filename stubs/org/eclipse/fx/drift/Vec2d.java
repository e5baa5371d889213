/*
 * Stand-in for DriftFX (served by no registry here); a renderer is not rebuilt: see DriftFXSurface.
 */
package org.eclipse.fx.drift;

public class Vec2d {

    public final double x;
    public final double y;

    public Vec2d(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
