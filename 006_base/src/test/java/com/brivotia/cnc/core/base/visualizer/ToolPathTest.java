/*
 * Checks the arc angle, sweep and sampling helpers, then the bounds a tool path collects from its
 * moves, with and without the origin.
 */
package com.brivotia.cnc.core.base.visualizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javafx.geometry.Point2D;

import org.junit.jupiter.api.Test;

/**
 * Arc sampling and the tool path bounds that the visualizer and the program dimensions are drawn from.
 */
class ToolPathTest {
    private static final double EPS = 1e-6;

    @Test
    void anglesAndSweepsFollowTheArcDirection() {
        // Each angle is taken from the first point to the second and kept in [0, 2π): from (1, 1)
        // to (2, 0) gives 7π/4, not -π/4.
        assertEquals(0, ArcUtils.getAngle(0, 0, 1, 0), EPS);
        assertEquals(Math.PI / 2, ArcUtils.getAngle(0, 0, 0, 1), EPS);
        assertEquals(3 * Math.PI / 4, ArcUtils.getAngle(0, 0, -1, 1), EPS);
        assertEquals(5 * Math.PI / 4, ArcUtils.getAngle(0, 0, -1, -1), EPS);
        assertEquals(7 * Math.PI / 4, ArcUtils.getAngle(1, 1, 2, 0), EPS);
        assertEquals(3 * Math.PI / 2, ArcUtils.getAngle(0, 0, 0, -1), EPS);

        // Counterclockwise from 3π/2 to π/4 wraps past 2π: 2π - 3π/2 + π/4 = 3π/4.
        assertEquals(3 * Math.PI / 4, ArcUtils.calculateSweep(3 * Math.PI / 2, Math.PI / 4, false), EPS);
        assertEquals(Math.PI / 2, ArcUtils.calculateSweep(Math.PI / 2, 0, true), EPS);
        assertEquals(3 * Math.PI / 2, ArcUtils.calculateSweep(Math.PI / 2, 0, false), EPS);
        // Equal start and end angles give a full turn, not zero.
        assertEquals(2 * Math.PI, ArcUtils.calculateSweep(1, 1, true), EPS);

        // Four segments give five points, both ends included, a quarter π apart: index 2 is (0, 1)
        // and index 3 lies at 3π/4.
        List<Point2D> ccw = ArcUtils.generateArcPoints(new Point2D(1, 0), new Point2D(-1, 0), Point2D.ZERO, false, 4);
        assertEquals(5, ccw.size());
        assertPoint(0, 1, ccw.get(2));
        assertPoint(-Math.sqrt(0.5), Math.sqrt(0.5), ccw.get(3));
        assertPoint(0, -1, ArcUtils.generateArcPoints(new Point2D(1, 0), new Point2D(-1, 0), Point2D.ZERO, true, 4).get(2));
    }

    @Test
    void boundsTakeArcsAndOptionallyTheOrigin() {
        ToolPath path = new ToolPath();
        path.addMove(ToolPathMove.straight(1, 2, 1, true, false));
        path.addMove(ToolPathMove.arc(2, -2, 1, 0, 1, false));    // half circle over the top, radius 2

        // The max Y of 3 is the top of the arc, not one of its end points.
        assertPoint(-2, 1, path.getBoundsMin());
        assertPoint(2, 3, path.getBoundsMax());
        assertEquals(4, path.getWidth(), EPS);
        assertEquals(2, path.getHeight(), EPS);
        // With the origin in the bounds, min Y drops from 1 to 0, and the height grows from 2 to
        // 3.
        assertPoint(-2, 0, path.getBoundsMinWithOrigin());
        assertEquals(3, path.getHeightWithOrigin(), EPS);

        ToolPath away = new ToolPath();
        away.addMove(ToolPathMove.straight(1, 5, 4, false, false));
        // The bounds of a single point have zero width; adding the origin stretches them to 5 by
        // 4.
        assertEquals(0, away.getWidth(), EPS);
        assertEquals(5, away.getWidthWithOrigin(), EPS);
        assertEquals(4, away.getHeightWithOrigin(), EPS);
    }

    private static void assertPoint(double x, double y, Point2D actual) {
        assertEquals(x, actual.getX(), EPS);
        assertEquals(y, actual.getY(), EPS);
    }
}
