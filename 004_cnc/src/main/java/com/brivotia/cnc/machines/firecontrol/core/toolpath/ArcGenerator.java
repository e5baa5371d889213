package com.brivotia.cnc.machines.firecontrol.core.toolpath;

public class ArcGenerator {

    /**
     * Returns the segment end points as a flat array x0, y0, x1, y1, and so on. The start point is
     * not included. The radius is taken from the start point only, so the last point lies on that
     * circle at the end angle. maxArcSegmentAngle is in radians: a sweep of π/2 with 0.1 gives
     * ceil(15.7) = 16 segments.
     */
    public static double[] generateArcPoints(double lastX,
                                             double lastY,
                                             double centerX,
                                             double centerY,
                                             double endX,
                                             double endY,
                                             boolean clockwise,
                                             double maxArcSegmentAngle) {
        // 0. Compute radius
        double radius = distance(centerX, centerY, lastX, lastY);

        // 1. Compute angle from the center of the arc to the starting point
        double start = getAngle(centerX, centerY, lastX, lastY);

        // 2. Compute sweep = angle to be traversed (always positive, direction given by clockwise)
        double sweep = calculateSweep(
                start,
                getAngle(centerX, centerY, endX, endY),
                clockwise);

        // 3. Split the sweep of the arc into equal parts (segments)
        int segments = (int) Math.ceil(sweep / maxArcSegmentAngle);

        // For now, split the arc into equal parts
        double segmentSweep = sweep / segments;

        // 4. Compute end point of each segment
        //      sin ∂ = (yEnd - y) / h => yEnd = y + h * sin ∂
        //      cos ∂ = (xEnd - x) / h => xEnd = x + h * cos ∂
        //      where: h = hypotenuse => sqrt(x^2 + y^2)
        //             x = 0, y = 0 => center of the circle
        //             ∂ = angle
        double[] points = new double[segments * 2];
        for (int i = 0; i < segments; i++) {
            // Clockwise moves decrease the angle; the last segment lands on start ± sweep.
            double angle = start + (segmentSweep * (i + 1)) * (clockwise ? -1 : 1);

            points[i * 2] = centerX + Math.cos(angle) * radius;
            points[i * 2 + 1] = centerY + Math.sin(angle) * radius;
        }

        return points;
    }

    /**
     * Angle in radians, in the range [0, 2π), of the vector from (x1, y1) to (x2, y2).
     */
    private static double getAngle(double x1, double y1, double x2, double y2) {
        double dX = x2 - x1;
        double dY = y2 - y1;

        double angle = 0.0d;

        if (dX != 0) {

            if (dX > 0 && dY >= 0) {
                angle = Math.atan(dY / dX);
            } else {
                // Always positive angle
                double posAngle = Math.abs(Math.atan(dY / dX));

                if (dX < 0 && dY >= 0) {
                    angle = Math.PI - posAngle;
                } else if (dX < 0 && dY < 0) {
                    angle = Math.PI + posAngle;
                } else if (dX > 0 && dY < 0) {
                    angle = 2 * Math.PI - posAngle;
                }
            }
        } else {
            // Vertical vector. A zero-length vector, with the start on the center, also lands here
            // as 3π/2.
            angle = dY > 0 ? Math.PI / 2 : 1.5 * Math.PI;
        }

        return angle;
    }

    /**
     * Compute overall sweep of the arc
     */
    private static double calculateSweep(double start, double end, boolean isClockwise) {
        // If the two angles are equal, assume it's a full circle.
        if (start == end) {
            // An end angle equal to the start gives a full circle, never a zero sweep.
            return 2 * Math.PI;
        }

        // End angle is 0, consider it to be 360...
        if (end == 0) {
            end = 2 * Math.PI;
        }

        // Counter clockwise.
        if (!isClockwise && end < start) {
            // Wraps through 0: counter clockwise from 3π/2 to π/2 gives 2π - 3π/2 + π/2 = π.
            return (2 * Math.PI) - start + end;
        } else if (isClockwise && end > start) {
            return (2 * Math.PI) - end + start;
        }

        return Math.abs(end - start);
    }

    private static double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

}
