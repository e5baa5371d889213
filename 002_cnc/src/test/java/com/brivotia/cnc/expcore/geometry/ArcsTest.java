package com.brivotia.cnc.expcore.geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/**
 * Arc centers from a radius and the points an arc is drawn and cut through, in each plane.
 */
class ArcsTest {
    private static final float EPS = 1e-4f;

    @Test
    void radiusGivesTheCenterByDirectionSignAndPlane() {
        Vector3f chord = new Vector3f(6, 0, 0);
        assertVector(3, -4, 0, Arcs.calculateArcCenter(chord, 5, true, Plane.XY));
        assertVector(3, 4, 0, Arcs.calculateArcCenter(chord, 5, false, Plane.XY));
        assertVector(3, 4, 0, Arcs.calculateArcCenter(chord, -5, true, Plane.XY));
        assertVector(6, 0, 0, chord);       // the caller's vector is left as it was

        // ZX: Z is the first axis and X the second, as G18 has it; YZ likewise with Y first
        assertVector(3, 0, 4, Arcs.calculateArcCenter(chord, 5, true, Plane.ZX));
        assertVector(0, 3, 4, Arcs.calculateArcCenter(new Vector3f(0, 6, 0), 5, false, Plane.YZ));
    }

    @Test
    void pointsFollowTheArcWithinTheAngleLimit() {
        Vector3f from = new Vector3f(10, 0, 2);
        Vector3f[] ccw = Arcs.generateArcPoints(from, new Vector3f(0, 10, 2), new Vector3f(-10, 0, 0), false, Plane.XY, 50);
        assertEquals(3, ccw.length);
        assertVector(10, 0, 2, ccw[0]);
        assertVector(10 * (float) Math.sqrt(0.5), 10 * (float) Math.sqrt(0.5), 2, ccw[1]);
        assertVector(0, 10, 2, ccw[2]);

        // the same ends clockwise go the long way round, through -Y
        Vector3f[] cw = Arcs.generateArcPoints(from, new Vector3f(0, 10, 2), new Vector3f(-10, 0, 0), true, Plane.XY, 50);
        assertEquals(7, cw.length);
        assertVector(0, -10, 2, cw[2]);
        assertVector(0, 10, 2, cw[6]);
    }

    private static void assertVector(float x, float y, float z, Vector3f actual) {
        assertEquals(x, actual.x, EPS, actual::toString);
        assertEquals(y, actual.y, EPS, actual::toString);
        assertEquals(z, actual.z, EPS, actual::toString);
    }
}
