/*
 * Checks the display formatting of numbers and durations, and the point geometry helpers, through
 * worked values.
 */
package com.brivotia.cnc.core.base.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Duration;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;

import org.junit.jupiter.api.Test;

/**
 * Number and time formatting of the displays, and the point geometry of the program transforms.
 */
class FormatAndPointUtilsTest {

    @Test
    void numbersAndDurationsFormatAsTheDisplaysShowThem() {
        // Parsing cuts to three decimals toward zero, so 12.34567 gives 12.345 and -1.2349 gives
        // -1.234; a comma decimal or null gives 0.
        assertEquals(12.345, FormatUtils.getFormattedDouble("12.34567"));
        assertEquals(-1.234, FormatUtils.getFormattedDouble("-1.2349"));
        assertEquals(0, FormatUtils.getFormattedDouble("12,5"));
        assertEquals(0, FormatUtils.getFormattedDouble(null));

        // Rounding goes toward positive infinity: 1.2341 gives 1.235, but -1.2349 gives -1.234.
        assertEquals("1.235", FormatUtils.getFormattedString(1.2341, 3));
        assertEquals("-1.234", FormatUtils.getFormattedString(-1.2349, 3));
        assertEquals("2.00", FormatUtils.getFormattedString(2, 2));

        // Hours are not wrapped at a day, so 26 h shows as 26.
        assertEquals("26:05:03", FormatUtils.getFormattedDuration(Duration.ofHours(26).plusMinutes(5).plusSeconds(3)));
        assertEquals("00:00:00", FormatUtils.getFormattedDuration(null));
    }

    @Test
    void pointsRotateScaleAndProjectAboutACenter() {
        // The offset (1, 0) from the center turns a quarter circle to (0, 1); the point's Z of 7
        // is not kept.
        assertPoint(1, 2, 0, PointUtils.rotateAbout(new Point3D(2, 1, 7), new Point3D(1, 1, 0), Math.PI / 2));
        Point2D scaled = PointUtils.scaleAbout(new Point2D(3, 1), new Point2D(1, 1), 2);
        assertEquals(new Point2D(5, 1), scaled);
        assertPoint(-1, 1, 0, PointUtils.scaleAbout(new Point3D(3, 1, 5), new Point3D(1, 1, 0), -1));

        assertPoint(1, 0, 0, PointUtils.projectPointOnLine(Point3D.ZERO, new Point3D(2, 0, 0), new Point3D(1, 3, 0)));
        // When both line ends are one point, that point is the projection.
        assertPoint(4, 4, 4, PointUtils.projectPointOnLine(new Point3D(4, 4, 4), new Point3D(4, 4, 4), new Point3D(1, 3, 0)));

        // The estimate moves onto the chord's perpendicular bisector, x = 1, and keeps its y of
        // 0.9.
        assertPoint(1, 0.9, 0, PointUtils.correctArcCenter(Point3D.ZERO, new Point3D(2, 0, 0), new Point3D(1.2, 0.9, 0)));
        Point3D estimate = new Point3D(1.2, 0.9, 3);
        // For a chord this short the estimate comes back unchanged, Z included.
        assertEquals(estimate, PointUtils.correctArcCenter(Point3D.ZERO, new Point3D(0, 0.00001, 0), estimate));
    }

    private static void assertPoint(double x, double y, double z, Point3D actual) {
        assertEquals(x, actual.getX(), 1e-9);
        assertEquals(y, actual.getY(), 1e-9);
        assertEquals(z, actual.getZ(), 1e-9);
    }
}
