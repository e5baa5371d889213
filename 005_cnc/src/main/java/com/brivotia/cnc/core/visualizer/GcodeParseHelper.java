/*
 * Converts G-code lines into LineSegment objects for the visualizer: a straight move becomes one
 * segment, an arc becomes several chords, and Z is spread evenly along them. Both public
 * conversion methods run the same private pass and differ only in the unit positions are converted
 * to. That pass clears and refills the lineSegments list, returns that same list and updates the
 * stored extremes, so the getters reflect the most recent call.
 */
package com.brivotia.cnc.core.visualizer;

import com.brivotia.cnc.core.base.gcode.GCodeMove;
import com.brivotia.cnc.core.base.gcode.GCodeParser;
import com.brivotia.cnc.core.base.gcode.GcodeException;
import com.brivotia.cnc.core.base.gcode.GcodeUtils;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.base.visualizer.ArcUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.geometry.Point2D;

/**
 * Turns a G-code program into straight line segments, arcs cut into pieces of about the given
 * length, and keeps the extremes of the path.
 */
public class GcodeParseHelper {

  /**
   * A piece of the tool path, from one point to another, made by program line lineNumber.
   */
  public static final class LineSegment {

    private final int lineNumber;
    private final Position start;
    private final Position end;
    private final boolean fastTraverse;

    LineSegment(int lineNumber, Position start, Position end, boolean fastTraverse) {
      this.lineNumber = lineNumber;
      this.start = start;
      this.end = end;
      this.fastTraverse = fastTraverse;
    }

    public int getLineNumber() {
      return lineNumber;
    }

    public Position getStart() {
      return start;
    }

    public Position getEnd() {
      return end;
    }

    public boolean isFastTraverse() {
      return fastTraverse;
    }
  }

  /**
   * Refilled by each conversion. The list handed back to callers is this object, so a later
   * conversion clears what an earlier caller holds.
   */
  private final List<LineSegment> lineSegments = new ArrayList<>();
  private Position minimumExtremes = Position.origin();
  private Position maximumExtremes = Position.origin();

  /**
   * Segments in millimeters.
   */
  public List<LineSegment> convertAllToLineSegments(List<String> lines, double arcSegmentLength) {
    return convert(lines, arcSegmentLength, Unit.MILLIMETER);
  }

  /**
   * Segments in the program's own unit (inches after G20).
   */
  public List<LineSegment> convertAllToLineSegmentsWithoutUnitScaling(List<String> lines, double arcSegmentLength) {
    // A single G20 word on any line makes every position come out in inches. The match is on whole
    // words, so a word such as G200 does not count.
    boolean inch = lines.stream().anyMatch(line -> GcodeUtils.splitCommandIntoWords(GcodeUtils.cleanCommand(line)).contains("G20"));
    return convert(lines, arcSegmentLength, inch ? Unit.INCH : Unit.MILLIMETER);
  }

  public List<LineSegment> getLineSegments() {
    return lineSegments;
  }

  public Position getMinimumExtremes() {
    return minimumExtremes;
  }

  public Position getMaximumExtremes() {
    return maximumExtremes;
  }

  private List<LineSegment> convert(List<String> lines, double arcSegmentLength, Unit unit) {
    lineSegments.clear();
    GCodeParser parser = new GCodeParser();
    UnitPosition previous = UnitPosition.ORIGIN.toUnit(unit);
    double[] min = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
    double[] max = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
    for (String line : lines) {
      Optional<GCodeMove> parsed;
      try {
        parsed = parser.processLine(line);
      } catch (GcodeException exception) {
        // A line the parser rejects is skipped and previous is not moved, so the next move starts
        // from the last good end point.
        continue;
      }
      if (parsed.isEmpty()) {
        continue;
      }
      GCodeMove move = parsed.get();
      UnitPosition end = move.getPosition().toUnit(unit);
      List<Point2D> points = new ArrayList<>();
      if (move.isArc()) {
        UnitPosition center = move.getCenter().toUnit(unit);
        Point2D from = new Point2D(previous.getX(), previous.getY());
        Point2D to = new Point2D(end.getX(), end.getY());
        Point2D middle = new Point2D(center.getX(), center.getY());
        double sweep = ArcUtils.calculateSweep(
            ArcUtils.getAngle(middle.getX(), middle.getY(), from.getX(), from.getY()),
            ArcUtils.getAngle(middle.getX(), middle.getY(), to.getX(), to.getY()), move.isClockwise());
        // The chord count is the sweep times the radius, divided by the wanted length, rounded up
        // and at least one. For example, sweep 1.5, radius 10 and length 2 give 15 / 2 = 7.5, so 8
        // pieces; a zero sweep still gives one piece.
        int pieces = Math.max(1, (int) Math.ceil(Math.abs(sweep) * middle.distance(from) / arcSegmentLength));
        points.addAll(ArcUtils.generateArcPoints(from, to, middle, move.isClockwise(), pieces));
      } else {
        points.add(new Point2D(previous.getX(), previous.getY()));
        points.add(new Point2D(end.getX(), end.getY()));
      }
      // Z is interpolated linearly over the point index: going from Z 0 to Z 3 over 4 points gives
      // chords 0 to 1, 1 to 2 and 2 to 3. A straight move has 2 points, so its one segment runs
      // from previous Z to end Z.
      for (int i = 1; i < points.size(); i++) {
        Position start = Position.from(points.get(i - 1).getX(), points.get(i - 1).getY(),
            previous.getZ() + (end.getZ() - previous.getZ()) * (i - 1) / (points.size() - 1));
        Position stop = Position.from(points.get(i).getX(), points.get(i).getY(),
            previous.getZ() + (end.getZ() - previous.getZ()) * i / (points.size() - 1));
        // Arc chords are never marked fast traverse, whatever the parser reports for the move.
        lineSegments.add(new LineSegment(move.getLineNumber(), start, stop, !move.isArc() && move.isFastTraverse()));
        for (Position point : List.of(start, stop)) {
          min[0] = Math.min(min[0], point.getX());
          min[1] = Math.min(min[1], point.getY());
          min[2] = Math.min(min[2], point.getZ());
          max[0] = Math.max(max[0], point.getX());
          max[1] = Math.max(max[1], point.getY());
          max[2] = Math.max(max[2], point.getZ());
        }
      }
      // The move's end, not the last generated point, becomes the start of the next move.
      previous = end;
    }
    // With no segments the min and max arrays still hold their starting values, so the stored
    // extremes are left as they were, the origin if no call has produced segments.
    if (!lineSegments.isEmpty()) {
      minimumExtremes = Position.from(min[0], min[1], min[2]);
      maximumExtremes = Position.from(max[0], max[1], max[2]);
    }
    return lineSegments;
  }
}
