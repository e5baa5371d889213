package com.brivotia.cnc.cutcontrol.program;

import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.geometry.Corner;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/**
 * Parameter estimator for the stock facing program. All measurement units are in inches. <br>
 * The motion starts at the center of reference-origin of the stock (0,0). <br><br>
 * The program will estimate the following based on the input: <br>
 * 1. The initial plunging motion before starting the first exit. <br>
 * 2. The each facing linear motion and a step over depending on the stock size. Assuming a single cut. <br>
 * 3. The final exit linear motion.
 */
public record FacingParametersEstimator(Axis axis, Corner corner,
                                        float stockWidth, float stockLength, float stockOffset,
                                        float toolDiameter,
                                        float stepOver) {
    /**
     * Generate the sequential list of the parameters.
     * @return The list of parameters
     */
    public List<Vector3f> generatePathVertices() {
        // Order: plunge point, first exit, then pairs of one step-over and one facing pass, until
        // the tool edge passes the stock.
        List<Vector3f> vertices = new ArrayList<>();
        vertices.add(plungeVectorInXYPlane());

        /* Generating the iterative moving vectors */
        Vector3f firstExit = firstExitAbsoluteLocationVector();
        vertices.add(firstExit);

        Vector3f stepVector = stepVector();
        Vector3f forwardFacingDisplacement = facingVector();
        Vector3f backwardFacingDisplacement = facingVector().negate(new Vector3f());

        // The first exit already crossed the stock in the facing direction, so the first pass
        // after the first step runs backward.
        boolean forwardFacing = false;
        // Z is dropped; every later vertex lies in the XY plane.
        Vector3f currLocation = new Vector3f(firstExit.x(), firstExit.y(), 0);
        boolean stopCondition = checkStopCondition(currLocation);
        // stepOver must be positive, or the location never grows toward the stop limit and the
        // loop never ends.
        while (!stopCondition) {
            Vector3f nextLocation = currLocation.add(stepVector, new Vector3f());
            vertices.add(nextLocation);

            currLocation = nextLocation;
            nextLocation = forwardFacing ? currLocation.add(forwardFacingDisplacement, new Vector3f())
                    : currLocation.add(backwardFacingDisplacement, new Vector3f());
            vertices.add(nextLocation);

            /* Update the location */
            currLocation = nextLocation;
            forwardFacing = !forwardFacing;

            /* Update the stopping condition */
            stopCondition = checkStopCondition(currLocation);
        }

        return vertices;
    }

    /**
     * Stops once the tool edge passes the stock side along the step direction. Example:
     * stockLength 4, toolDiameter 0.5 on Axis.X stops when |y| > 3.75.
     */
    private boolean checkStopCondition(Vector3f previousLocation) {
        float toolRadius = 0.5f * toolDiameter;
        float stepOverStockSideLength = axis == Axis.X ? stockLength : stockWidth;
        float previousLocationVectorLength = axis == Axis.X ? Math.abs(previousLocation.y()) : Math.abs(previousLocation.x());

        boolean toolCenterOutsideStock = previousLocationVectorLength > stepOverStockSideLength;
        boolean toolSideOutsideStock = previousLocationVectorLength + toolRadius > stepOverStockSideLength;
        return toolCenterOutsideStock || toolSideOutsideStock;
    }

    /**
     * Unit vector from the origin out past the corner: left is -X and front is -Y. Axis.X keeps
     * only the X part, other axes only the Y part.
     */
    private Vector3f plungeVectorNormalized() {
        boolean left = corner == Corner.BACK_LEFT || corner == Corner.FRONT_LEFT;
        boolean right = corner == Corner.BACK_RIGHT || corner == Corner.FRONT_RIGHT;
        boolean back = corner == Corner.BACK_LEFT || corner == Corner.BACK_RIGHT;
        boolean front = corner == Corner.FRONT_LEFT || corner == Corner.FRONT_RIGHT;

        float horizontalDirection = left ? -1 : 1;
        float verticalDirection = front ? -1 : 1;
        float dx = left || right ? horizontalDirection : 0;
        float dy = back || front ? verticalDirection : 0;
        return axis == Axis.X ? new Vector3f(dx, 0, 0) : new Vector3f(0, dy, 0);
    }

    /**
     * The plunge vector describes a location away from the stock corner by 2x tool diameter.
     * This absolute location is defined relative to the moving origin.
     * @return The plunge vector.
     */
    private Vector3f plungeVectorInXYPlane() {
        // Example: toolDiameter 0.5, stockOffset 0.1 gives a plunge 1.1 outside the stock.
        float plungeLength = toolDiameter * 2 + stockOffset;
        return plungeVectorNormalized().mul(plungeLength, new Vector3f());
    }

    private Vector3f facingVectorNormalized() {
        return plungeVectorNormalized().negate(new Vector3f());
    }

    private Vector3f facingVector() {
        float toolRadius = 0.5f * toolDiameter;
        // One pass spans the stock plus the tool diameter plus twice the offset. Example: width 6,
        // diameter 0.5, offset 0.1 gives 6.7.
        float exitDistanceDoubled = 2 * toolRadius + 2 * stockOffset;
        float facingLength = axis() == Axis.X ? stockWidth + exitDistanceDoubled
                : stockLength + exitDistanceDoubled;
        return facingVectorNormalized().mul(facingLength, new Vector3f());
    }

    /**
     * The Step-vector describes the displacement between the before and after of each two facing operation.
     * @return The step vector
     */
    private Vector3f stepVector() {
        return stepVectorNormalized().mul(stepOver, new Vector3f());
    }

    /**
     * Points away from the corner and across the facing direction: left steps +X, front steps +Y.
     */
    private Vector3f stepVectorNormalized() {
        boolean left = corner == Corner.BACK_LEFT || corner == Corner.FRONT_LEFT;
        boolean right = corner == Corner.BACK_RIGHT || corner == Corner.FRONT_RIGHT;
        boolean back = corner == Corner.BACK_LEFT || corner == Corner.BACK_RIGHT;
        boolean front = corner == Corner.FRONT_LEFT || corner == Corner.FRONT_RIGHT;

        float horizontalSign = left ? 1 : -1;
        float verticalSign = front ? 1 : -1;

        float dx = left || right ? horizontalSign : 0;
        float dy = back || front ? verticalSign : 0;

        return axis == Axis.X ? new Vector3f(0, dy, 0) : new Vector3f(dx, 0, 0);
    }

    /**
     * An absolute location vector
     * @return The location of the first exit
     */
    private Vector3f firstExitAbsoluteLocationVector() {
        float toolRadius = 0.5f * toolDiameter;
        float stockSideLength = axis == Axis.X ? stockWidth : stockLength;
        // Example: side 6, offset 0.1, diameter 0.5 gives an exit 6.35 from the origin.
        float forwardExitDistance = stockSideLength + stockOffset + toolRadius;

        return facingVectorNormalized().mul(forwardExitDistance, new Vector3f());
    }
}
