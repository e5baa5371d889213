package com.brivotia.cnc.expcore.geometry;

import org.joml.Matrix3f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Arc helpers for G-code style moves. ZX and YZ arcs are mapped onto XY, solved there, and mapped
 * back.
 */
public class Arcs {

    /**
     * JOML's constructor takes columns, so this maps (x, y, z) to (z, x, y). The ZX plane's Z and
     * X become the working x and y.
     */
    private static final Matrix3f zxPlaneTransform = new Matrix3f(0, 1, 0, 0, 0, 1, 1, 0, 0);
    /**
     * Maps (x, y, z) to (y, z, x), so YZ becomes the working XY.
     */
    private static final Matrix3f yzPlaneTransform = new Matrix3f(0, 0, 1, 1, 0, 0, 0, 1, 0);
    private static final Matrix3f invZxPlaneTransform = zxPlaneTransform.invert(new Matrix3f());
    private static final Matrix3f invYzPlaneTransform = yzPlaneTransform.invert(new Matrix3f());

    /**
     * Calculates the center of an arc described as an "R" or "I, J" argument in GCode format.
     *
     * @param displacement Displacement from the current point to the endpoint
     * @param radius Radius or arc
     * @param clockwise Whether the arc is rotated clockwise or counterclockwise
     * @param plane Which plane the arc lies on
     * @return The displacement from the current point to the center of the arc
     */
    public static Vector3f calculateArcCenter(Vector3f displacement, float radius, boolean clockwise, Plane plane) {
        // Copied so the caller's vector is left unchanged.
        displacement = new Vector3f(displacement);

        // Move around transforms if not on the XY plane
        if (plane == Plane.ZX) {
            displacement.mul(zxPlaneTransform);
        } else if (plane == Plane.YZ) {
            displacement.mul(yzPlaneTransform);
        }

        // Center (x, y)
        float x = displacement.x;
        float y = displacement.y;
        // The center is the chord midpoint, offset perpendicular by k/2 times the chord. Example:
        // chord (2, 0) with radius √2 gives k = -1 and, clockwise, center (1, -1). An endpoint
        // farther than 2|r|, as a rounded half circle's radius leaves it, gives the midpoint.
        float k = (float) (-Math.sqrt(Math.max(0, 4 * radius * radius - x * x - y * y)) / Math.hypot(x, y));
        if (!clockwise) k = -k;
        // A negative radius puts the center on the other side, selecting the longer arc.
        if (radius < 0) k = -k;
        float cx = .5f * (x - k * y);
        float cy = .5f * (k * x + y);
        // The normal component is dropped, so the center lies in the arc plane.
        Vector3f center = new Vector3f(cx, cy, 0);

        // Move around transforms back
        if (plane == Plane.ZX) {
            center.mul(invZxPlaneTransform);
        } else if (plane == Plane.YZ) {
            center.mul(invYzPlaneTransform);
        }

        return center;
    }

    /**
     * Interpolates points on an arc.
     *
     * @param from The starting point of the arc.
     * @param to The endpoint of the arc.
     * @param centerOffset The displacement from the starting point to the center of the arc.
     * @param clockwise Whether the arc is rotated clockwise.
     * @param plane The plane the arc is on.
     * @param maxAnglePerSegment The maximum angle (in degrees) allowed between points on the arc.
     * @return All points of the arc, from start to finish.
     */
    public static Vector3f[] generateArcPoints(Vector3fc from, Vector3fc to, Vector3fc centerOffset, boolean clockwise, Plane plane, float maxAnglePerSegment) {
        // Start and end are both measured from the arc center.
        Vector3f start = centerOffset.negate(new Vector3f());
        Vector3f end = to.sub(from, new Vector3f()).sub(centerOffset);

        // Get angle and flip if clockwise
        Vector3f normalVector = switch (plane) {
            case XY -> new Vector3f(0, 0, 1);
            case ZX -> new Vector3f(0, 1, 0);
            case YZ -> new Vector3f(1, 0, 0);
        };
        float angle = start.angleSigned(end, normalVector);
        // Clockwise angles end in [-2π, 0) and counterclockwise ones in (0, 2π]. Coinciding ends
        // give a full circle, as G2/G3 with the end at the start means.
        if (clockwise && angle >= 0) angle -= 2 * Math.PI;
        if (!clockwise && angle <= 0) angle += 2 * Math.PI;

        // Cut up steps
        int segments = (int) Math.ceil(Math.abs(angle) / Math.toRadians(maxAnglePerSegment));
        float angleStep = angle / segments;

        // Compute positions
        Vector3f[] positions = new Vector3f[segments + 1];
        for (int i = 0; i < segments + 1; i++) {
            // Each point keeps the start radius and the plane of from, so the last point equals to
            // only if both agree.
            Vector3f periphery = start.rotateAxis(i * angleStep, normalVector.x, normalVector.y, normalVector.z, new Vector3f());
            periphery.add(from);
            periphery.add(centerOffset);
            positions[i] = periphery;
        }

        return positions;
    }

}
