package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.gcode.GcodeUtils;
import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.core.base.utils.PointUtils;
import com.brivotia.cnc.core.base.visualizer.ToolPath;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.core.toolpath.ToolPathGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.MirrorData.MirrorAxis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;

/**
 * Generates a new G-code program by mirroring the points in the original program, while ensuring that existing
 * coordinates remain consistent. The program mirroring process is fairly straightforward, since the resulting tool
 * path is merely a flipped representation of the original.
 * <pre>
 * Mirrored Point = Two Times the Bounding Box Center Value - Original Value
 * </pre>
 * The bounding box value of the original program is used for each point that requires mirroring. After processing each
 * line, the updated GCode command is added to the output lines, with arc directions swapped.
 *
 * @see TransformationGenerator
 */
public final class MirrorGenerator extends TransformationGenerator {

  private final ToolPathGenerator toolPathGenerator;
  /**
   * Counts generateProgram calls since the last initialize().
   */
  private int mirrorCount;

  /** Creates a new instance of {@link MirrorGenerator}. */
  public MirrorGenerator(final ToolPathGenerator toolPathGenerator) {
    mirrorCount = 0;
    this.toolPathGenerator = toolPathGenerator;
  }

  /**
   * Generates a mirrored program. The mirror count is incremented and the axis is obtained from the provided
   * {@link MirrorData} instance. The program bounding box is then calculated with the {@link ToolPathGenerator}, and
   * each program line is mirrored around its center. Processed lines are sent back to the calling method, and the
   * prefix field for the new transformation is then generated. The new prefix will be similar to the following:
   * <pre>MIRROR X - </pre>
   *
   * @param data           The {@link MirrorData} instance used to generate the program
   * @param originalLines  The {@link List} of lines in the original program
   * @return The {@link List} of transformed program lines
   */
  public List<String> generateProgram(final GeneratedData data, final Program originalLines) {
    // Any data that is not a MirrorData throws ClassCastException here.
    final MirrorAxis mirrorAxis = ((MirrorData) data).getAxis();

    mirrorCount++;

    // Computed once per call from the unscaled tool path, so every point mirrors about the same
    // center. Example: X bounds 0..100 give center 50, and X30 becomes X70.
    final Point3D bboxCenter = calculateAabbCenter(originalLines);
    final double bboxCenterX = bboxCenter.getX();
    final double bboxCenterY = bboxCenter.getY();

    // previous positions, needed for the arc center calculation
    Point3D previousOriginalToolPathPosition = Point3D.ZERO;
    // Tracks the mirrored position, while the variable above tracks the original one. Both start
    // at the origin, so an arc on the first coordinate line is measured from (0,0).
    Point3D previousEndpoint = Point3D.ZERO;

    final List<String> outputLines = new ArrayList<>();
    for (final ProgramLine originalLine : originalLines) {
      final Map<String, Double> newCoordinateValues = new HashMap<>();
      final String processedCommand = preprocessLine(originalLine.getText());

      if (!hasCoordinates(processedCommand)) {
        // lines without coordinates are kept, only the arc direction is swapped
        outputLines.add(swapArcDirection(originalLine.getText().stripLeading(), mirrorAxis));
        continue;
      }

      final List<String> replacingWords = GcodeUtils.splitCommandIntoWords(processedCommand);
      final Map<String, Double> targetValues = collectCoordinates(replacingWords);

      // A missing X or Y takes the previous original value. Both X and Y are always written, even
      // if the line had only one.
      final double xStart =
          targetValues.containsKey("X") ? targetValues.get("X") : previousOriginalToolPathPosition.getX();
      final double yStart =
          targetValues.containsKey("Y") ? targetValues.get("Y") : previousOriginalToolPathPosition.getY();
      final Point3D originalToolPathPosition = new Point3D(xStart, yStart, 0);

      double xNewTarget = xStart;
      double yNewTarget = yStart;
      // Any axis other than X is treated as Y. Example: with center Y 20, Y5 becomes Y35.
      if (mirrorAxis == MirrorAxis.X) {
        yNewTarget = 2 * bboxCenterY - yStart;
      } else {
        xNewTarget = 2 * bboxCenterX - xStart;
      }

      final Point3D newEndpoint = new Point3D(xNewTarget, yNewTarget, 0);
      newCoordinateValues.put("X", newEndpoint.getX());
      newCoordinateValues.put("Y", newEndpoint.getY());

      if (targetValues.containsKey("I") || targetValues.containsKey("J")) {
        final double xTangentVector = targetValues.containsKey("I") ? targetValues.get("I") : 0.0;
        final double yTangentVector = targetValues.containsKey("J") ? targetValues.get("J") : 0.0;
        final Point3D originalArcCenterXy = new Point3D(xTangentVector, yTangentVector, 0).add(
          previousOriginalToolPathPosition);

        final double xNewArcCenter = originalArcCenterXy.getX();
        final double yNewArcCenter = originalArcCenterXy.getY();

        double xMirroredArcCenter = xNewArcCenter;
        double yMirroredArcCenter = yNewArcCenter;
        if (mirrorAxis == MirrorAxis.X) {
          yMirroredArcCenter = 2 * bboxCenterY - yNewArcCenter;
        } else {
          xMirroredArcCenter = 2 * bboxCenterX - xNewArcCenter;
        }

        final Point3D arcCenterXy = new Point3D(xMirroredArcCenter, yMirroredArcCenter, 0);
        final Point3D correctedArcCenterXy = PointUtils.correctArcCenter(previousEndpoint, newEndpoint, arcCenterXy);
        final Point3D newTangentVectors = correctedArcCenterXy.subtract(previousEndpoint);

        newCoordinateValues.put("I", newTangentVectors.getX());
        newCoordinateValues.put("J", newTangentVectors.getY());
      }

      // Updated only after I/J are computed, because the arc offsets need the previous (start)
      // positions.
      previousOriginalToolPathPosition = originalToolPathPosition;
      previousEndpoint = newEndpoint;
      final String newCommand = createOutputLine(replacingWords, newCoordinateValues);
      // Mirroring reverses the direction of travel, so clockwise and counter-clockwise arcs swap.
      outputLines.add(swapArcDirection(newCommand, mirrorAxis));
    }
    // Overwritten on every call, so it names only the latest axis.
    prefix = "MIRROR " + mirrorAxis.name() + " - ";
    return outputLines;
  }

  private String swapArcDirection(final String currentLine, final MirrorAxis mirrorAxis) {
    // Placeholders stop the swap from undoing itself, since replacing G2 with G3 and then G3 with
    // G2 would leave only G2. The trailing space is required, so a G2 at the very end of a line is
    // not swapped.
    return currentLine.replace("G2 ", "G__CW__ ")
      .replace("G02 ", "G__CW__ ")
      .replace("G3 ", "G__CCW__ ")
      .replace("G03 ", "G__CCW__ ")
      .replace("G__CW__", "G3")
      .replace("G__CCW__", "G2");
  }

  @Override
  protected void initialize() {
    super.initialize();
    mirrorCount = 0;
  }

  private Point3D calculateAabbCenter(final List<ProgramLine> originalLines) {
    final ToolPath originalToolPath = toolPathGenerator.fromProgramWithoutUnitScaling(originalLines);
    // The center is (min + max) / 2 of the tool path bounds.
    final Point2D bboxCenter = originalToolPath.getBoundsMin().add(originalToolPath.getBoundsMax()).multiply(0.5);
    return new Point3D(bboxCenter.getX(), bboxCenter.getY(), 0.0);
  }
}
