/*
 * Holds shared constants and float helpers for camera math. These cover a default zoom and
 * rotation, degree and radian conversion, snapping a direction to one axis, the angle between two
 * rotations, and linear range mapping.
 */
package com.brivotia.cnc.cutcontrol.visualizer;

import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector3f;

/**
 * Static visualizer utility methods.
 */
public class VisualizerUtils {

    public static final float DEFAULT_VIEW_ZOOM = 50f;
    public static final Quaternionf DEFAULT_VIEW_ROTATION = new Quaternionf().rotateX(toRadians(-45)).rotateZ(toRadians(-44.9f));

    public static float toRadians(float angdeg) {
        return (float) Math.toRadians(angdeg);
    }

    public static float toDegrees(float angrad) {
        return (float) Math.toDegrees(angrad);
    }

    /**
     * Three pairwise passes each zero the smaller of two components; on a tie the first named is
     * zeroed. Signs are kept, then the vector is normalized. Example: (3, -5, 1) gives (0, -5, 1),
     * then (0, -5, 0), then (0, -1, 0).
     */
    public static void alignToCardinalDirections(Vector3f vec) {
        if (Math.abs(vec.x) > Math.abs(vec.y)) {
            // align x and z
            vec.y = 0;
        } else {
            // align y and z
            vec.x = 0;
        }

        if (Math.abs(vec.y) > Math.abs(vec.z)) {
            // align x and y
            vec.z = 0;
        } else {
            // align x and z
            vec.y = 0;
        }

        if (Math.abs(vec.x) > Math.abs(vec.z)) {
            // align x and y
            vec.z = 0;
        } else {
            // align y and z
            vec.x = 0;
        }

        vec.normalize();
    }

    public static float absAngleBetweenQuaternions(Quaternionfc q1, Quaternionfc q2) {
        Quaternionf diff = q1.difference(q2, new Quaternionf());
        float angleDiff = VisualizerUtils.toDegrees(diff.angle());
        // The difference angle can reach 360; values above 180 are folded, so 270 becomes 90.
        if (angleDiff > 180) {
            angleDiff = 360 - angleDiff;
        }
        return angleDiff;
    }

    /**
     * Maps t linearly from [a0, a1] to [b0, b1]. For example, map(5, 0, 10, 100, 200) = 150. A
     * non-finite range throws IllegalArgumentException.
     */
    public static float map(float t, float a0, float a1, float b0, float b1) {
        float range = a1 - a0;
        if (Float.isFinite(range)) {
            return b0 + (b1 - b0) * ((t - a0) / range);
        } else {
            throw new IllegalArgumentException();
        }
    }

}
