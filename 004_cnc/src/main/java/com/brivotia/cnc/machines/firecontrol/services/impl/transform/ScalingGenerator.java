package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.gcode.GcodeUtils;
import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.core.base.program.ScalingData;
import com.brivotia.cnc.core.base.utils.FormatUtils;
import com.brivotia.cnc.core.base.utils.PointUtils;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.geometry.Point3D;

import javax.inject.Inject;

/**
 * Scales X/Y endpoints and arc centers about the origin. Z and other words keep their values.
 */
public final class ScalingGenerator extends TransformationGenerator {

  /**
   * keep track of how far this program has been scaled up or down
   */
  private double totalScaleFactor = 1.0;

  @Inject
  public ScalingGenerator() {
  }

  public List<String> generateProgram(GeneratedData data, Program program) {
    double scaleFactor = ((ScalingData) data).getScaleFactor();
    // The total accumulates across calls until initialize(). Example: 2.0 then 0.5 gives 1.0.
    totalScaleFactor *= scaleFactor;  // Cumulative scale factors
    List<String> lines = new ArrayList<>();

    // Keep track of two locations: the point before scaling and then after scaling
    Point3D prevPoint = Point3D.ZERO;
    // Both points start at the origin, so a missing X or Y before any coordinate line reads as 0.
    Point3D prevScaledPoint = Point3D.ZERO;
    for (ProgramLine programLine : program) {
      Map<String, Double> lineMap = new HashMap<>();
      // Normalize the line before looking for coordinates
      String str = preprocessLine(programLine.getText());
      // hasCoordinates tests the normalized text, but the stored text is what gets copied.
      if (!hasCoordinates(str)) {
        // Only process lines with coordinates
        // Add other commands as is
        lines.add(programLine.getText().stripLeading());  // Don't allow leading spaces
        continue;
      }

      // Split the program line into word elements
      List<String> wordList = GcodeUtils.splitCommandIntoWords(str);

      Map<String, Double> stringDoubleMap = collectCoordinates(wordList);
      // Handle both X and Y axis
      double x = (stringDoubleMap.containsKey("X")) ? stringDoubleMap.get("X") : prevPoint.getX();
      double y = (stringDoubleMap.containsKey("Y")) ? stringDoubleMap.get("Y") : prevPoint.getY();

      Point3D currPoint = new Point3D(x, y, 0);
      final Point3D scaledPoint = PointUtils.scaleAbout(currPoint, Point3D.ZERO, scaleFactor);
      lineMap.put("X", scaledPoint.getX());
      lineMap.put("Y", scaledPoint.getY());

      // Now handle the center point if we have any
      if (stringDoubleMap.containsKey("I") || stringDoubleMap.containsKey("J")) {
        double i = (stringDoubleMap.containsKey("I")) ? stringDoubleMap.get("I") : 0.0;
        double j = (stringDoubleMap.containsKey("J")) ? stringDoubleMap.get("J") : 0.0;
        // I/J are offsets from the previous endpoint. They are made absolute before scaling.
        Point3D centerPoint = new Point3D(i, j, 0).add(prevPoint);
        centerPoint = PointUtils.scaleAbout(centerPoint, Point3D.ZERO, scaleFactor);
        // When scaling center point we may need to adjust it so it's on the
        // perpendicular bisector
        centerPoint = PointUtils.correctArcCenter(prevScaledPoint, scaledPoint, centerPoint);
        // Adjust so it's relative to the previous scaled point
        centerPoint =centerPoint.subtract(prevScaledPoint);
        // We now have the new center point
        lineMap.put("I", centerPoint.getX());
        lineMap.put("J", centerPoint.getY());
      }
      // The unscaled point feeds axis inheritance and center rebuilding. The scaled point is the
      // base for the new I/J.
      prevPoint = currPoint;
      prevScaledPoint = scaledPoint;
      // The rebuilt line always carries both X and Y, even if the source had only one.
      lines.add(createOutputLine(wordList, lineMap));
    }

    // Update prefix
    prefix = FormatUtils.getFormattedString(totalScaleFactor, 3) + "x SCALE - ";
    return lines;
  }

  @Override
  protected void initialize() {
    super.initialize();
    // Resets the cumulative factor as well as the prefix.
    totalScaleFactor = 1.0;
  }


}
