package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.gcode.GcodeUtils;
import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.core.base.program.RotationData;
import com.brivotia.cnc.core.base.utils.PointUtils;
import com.brivotia.cnc.core.base.visualizer.ToolPath;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.core.toolpath.ToolPathGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;

/**
 * Generates a Firecontrol program and returns it as a list of strings.
 * <p>
 * This generator rotates the selected program by applying a standard 2D
 * rotation transform to the XY points of the program and to the relative
 * position of the IJ vector, if available (as with arc commands). Rotation
 * here is around the center of the program rather than the origin point.
 * <p>
 * Since rotation is a cumulative operation, the total rotation angle value
 * is updated each time this generator is invoked and used to adjust the
 * program name prefix.
 */
public final class RotationGenerator extends TransformationGenerator {

    private final ToolPathGenerator toolPathGenerator;

    /**
     * This total accumulates across calls and only feeds the name prefix; initialize() sets it
     * back to zero.
     */
    private double totalRotationAngleInDegrees = 0;

    public RotationGenerator(final ToolPathGenerator toolPathGenerator) {
        this.toolPathGenerator = toolPathGenerator;
    }

    /**
     * Rotates the supplied program manually.
     * <p>
     * The rotation is accomplished by taking each command, getting X and Y
     * values and putting it through a rotation transform, and by taking
     * I values and J values, if available, and rotating those also. The
     * output is a list of string commands that is returned.
     *
     * @param generatedData The data used to rotate the program.
     * @param program       The selected program to rotate.
     * @return A list of rotated string commands.
     */
    @Override
    public List<String> generateProgram(final GeneratedData generatedData, final Program program) {
        // Get the user set rotation angle.
        final double rotationAngle = ((RotationData) generatedData).getRotationAngleInDegrees();
        // The angle is negated, so rotateAbout receives the opposite sign of the user's angle.
        final double rotationAngleInRadians = -Math.toRadians(rotationAngle);
        this.totalRotationAngleInDegrees += rotationAngle;

        // The bounding box is built without unit scaling, so the center is in the same units as
        // the program's own coordinates.
        final Point3D rotationCenter = calculateAabbCenter(program);

        Point3D originalCommandPosition = Point3D.ZERO;
        Point3D rotatedCommandPosition = Point3D.ZERO;

        // For each line of the program.
        //      Create a HashMap<String, Double> as the range to replace.
        //      If the line contains any XY contents.
        //          Get the current XY values, or the previous's if not available.
        //          Rotate the XY point by the supplied rotation angle.
        //          Add the new XY values to the range HashMap.
        //      If the line contains IJ contents.
        //          Get the current IJ values, or ZERO if not available.
        //          Convert to an absolute position by adding to its related point.
        //          Rotate the absolute position by the supplied rotation angle.
        //          Convert the absolute position back into a relative one.
        //          Add the new IJ values to the range HashMap.
        //      Modify the program line text with the HashMap range data.
        //      Add the new program line text to the rotated commands.
        // Return the new program.
        List<String> output = new ArrayList<>();
        // Every line is processed here, header and footer included.
        for (ProgramLine line : program) {
            HashMap<String, Double> replacementData = new HashMap<>();

            String text = preprocessLine(line.getText());

            // If no coordinates are set, just write the original command.
            if (!hasCoordinates(text)) {
                output.add(line.getText().stripLeading());
                continue;
            }

            // Sort the coordinates into words and their respective values.
            final var wordsInLine = GcodeUtils.splitCommandIntoWords(text);
            final Map<String, Double> coordinates = collectCoordinates(wordsInLine);

            // Get the command position and the special case absolute position.
            double x = coordinates.containsKey("X") ? coordinates.get("X") : originalCommandPosition.getX();
            double y = coordinates.containsKey("Y") ? coordinates.get("Y") : originalCommandPosition.getY();

            // A missing X or Y takes the previous original value, so both axes are written back.
            Point3D commandPosition = new Point3D(x, y, 0);
            Point3D rotatedPosition = PointUtils.rotateAbout(commandPosition, rotationCenter, rotationAngleInRadians);

            replacementData.put("X", rotatedPosition.getX());
            replacementData.put("Y", rotatedPosition.getY());

            // If the original command is an arc, rotate its center.
            if (coordinates.containsKey("I") || coordinates.containsKey("J")) {
                double i = coordinates.containsKey("I") ? coordinates.get("I"): 0;
                double j = coordinates.containsKey("J") ? coordinates.get("J"): 0;

                // The arc center is made absolute with the previous original position and rotated
                // with the same angle and center. It is then corrected against both rotated
                // endpoints and made relative to the previous rotated position.
                final Point3D arcCenter = new Point3D(i, j, 0).add(originalCommandPosition);
                final Point3D rotatedArcCenter = PointUtils.rotateAbout(arcCenter, rotationCenter, rotationAngleInRadians);
                final Point3D updatedArcCenter = PointUtils.correctArcCenter(rotatedCommandPosition, rotatedPosition, rotatedArcCenter)
                        .subtract(rotatedCommandPosition);

                replacementData.put("I", updatedArcCenter.getX());
                replacementData.put("J", updatedArcCenter.getY());
            }

            // These are updated only after the arc step, because that step needs the previous
            // positions.
            originalCommandPosition = commandPosition;
            rotatedCommandPosition = rotatedPosition;

            output.add(createOutputLine(wordsInLine, replacementData));
        }

        // Java's % keeps the sign and the fraction, so a total of 450 gives "90.0° ROTATE - " and
        // -90 gives "-90.0° ROTATE - ".
        this.prefix = (this.totalRotationAngleInDegrees % 360) + "\u00b0 ROTATE - ";
        return output;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Runs after the base class initialize, so the total restarts at zero.
        this.totalRotationAngleInDegrees = 0;
    }

    /**
     * Calculates the geometric center of the axis-aligned bounding box (AABB) containing the
     * selected CNC program.
     *
     * @param program A list of program lines representing a valid CNC program.
     * @return The rectangle geometric center point.
     */
    private Point3D calculateAabbCenter(final List<ProgramLine> program) {
        final ToolPath toolPath = this.toolPathGenerator.fromProgramWithoutUnitScaling(program);

        final Point2D min = toolPath.getBoundsMin();
        final Point2D max = toolPath.getBoundsMax();
        // This is the midpoint of the bounds: min (0, 0) and max (10, 4) give (5, 2).
        final Point2D center = min.add(max).multiply(0.5);

        return new Point3D(center.getX(), center.getY(), 0);
    }
}
