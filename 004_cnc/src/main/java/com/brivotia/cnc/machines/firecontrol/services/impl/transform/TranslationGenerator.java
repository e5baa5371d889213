package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.gcode.GcodeUtils;
import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.core.base.program.TranslationData;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.geometry.Point3D;

/**
 * Shifts X/Y endpoints by the negated origin offset and rebuilds arc I/J. Other words pass
 * through.
 */
public final class TranslationGenerator extends TransformationGenerator {

  public List<String> generateProgram(GeneratedData data, Program program) {
    TranslationData translationData = (TranslationData) data;
    // The offset is converted from millimeters to inches for non-millimeter programs
    double k = (program.getUnit() == Unit.MILLIMETER) ? 1.0 : 0.03937007874015748;
    double xvalue = translationData.getXvalue();
    double yvalue = translationData.getYvalue();

    List<String> lines = new ArrayList<>();

    // Positive offsets shift the origin, so the program
    // is translated by the negative offset
    Point3D translation = new Point3D(-xvalue * k, -yvalue * k, 0.0);
    // Keep track of two locations: the point before translation and then after translation
    Point3D origPrevPoint = Point3D.ZERO;
    // Example: an X offset of 10 in a millimeter program turns X50 into X40.
    Point3D prevPoint = Point3D.ZERO;
    for (ProgramLine programLine : program) {
      Map<String, Double> lineMap = new HashMap<>();
      // Normalize the line before looking for coordinates
      String str = preprocessLine(programLine.getText());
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
      double x = (stringDoubleMap.containsKey("X")) ? stringDoubleMap.get("X") : origPrevPoint.getX();
      double y = (stringDoubleMap.containsKey("Y")) ? stringDoubleMap.get("Y") : origPrevPoint.getY();

      Point3D currPoint = new Point3D(x, y, 0);
      final Point3D offsetPoint = currPoint.add(translation);
      lineMap.put("X", offsetPoint.getX());
      lineMap.put("Y", offsetPoint.getY());

      // Now handle the center point if we have any
      if (stringDoubleMap.containsKey("I") || stringDoubleMap.containsKey("J")) {
        double i = (stringDoubleMap.containsKey("I")) ? stringDoubleMap.get("I") : 0.0;
        double j = (stringDoubleMap.containsKey("J")) ? stringDoubleMap.get("J") : 0.0;
        // After a coordinate line has set both points, this equals the original I/J, since the
        // center and the previous point shift by the same amount.
        Point3D centerPoint = new Point3D(i, j, 0).add(origPrevPoint).add(translation);
        // Adjust so it's relative to the previous translated point
        centerPoint = centerPoint.subtract(prevPoint);
        // We now have the new center point
        lineMap.put("I", centerPoint.getX());
        lineMap.put("J", centerPoint.getY());
      }
      origPrevPoint = currPoint;
      prevPoint = offsetPoint;
      lines.add(createOutputLine(wordList, lineMap));
    }

    // Update prefix
    prefix = "ORIGIN " + translationData.getOriginName() + " - ";
    return lines;
  }

}
