/*
 * Feeds G-code lines one at a time through a GCodeParser and records the positions they reach in a
 * ProgramDimensions. Straight moves add their end position, while arcs are sampled between the
 * previous end and the new one, so lines must arrive in program order and lastPosition, starting
 * at the origin, must follow every move. getProgramDimensions returns the same object, which keeps
 * growing as more lines are processed.
 */
package com.brivotia.cnc.machines.firecontrol.utils;

import com.brivotia.cnc.core.base.gcode.GCodeMove;
import com.brivotia.cnc.core.base.gcode.GCodeParser;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.base.visualizer.ArcUtils;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramDimensions;

import java.util.List;

import javafx.geometry.Point2D;

@Deprecated
public class ProgramDimensionsCalculator {

    private final GCodeParser gCodeParser;
    private final ProgramDimensions programDimensions;
    private UnitPosition lastPosition = UnitPosition.ORIGIN;

    public ProgramDimensionsCalculator() {
        gCodeParser = new GCodeParser();
        programDimensions = new ProgramDimensions();
    }

    public void processLine(String line) {
        gCodeParser.processLine(line)
                .ifPresent(this::processGcodeMove);
    }

    private void processGcodeMove(GCodeMove move) {
        if (move.isArc()) {
            processArcMove(move);
        } else {
            processStraightMove(move);
        }
        // Set after both kinds of move, so the next arc starts where this move ended.
        this.lastPosition = move.getPosition();
    }

    private void processArcMove(GCodeMove move) {
        Point2D end = new Point2D(move.getPosition().getX(), move.getPosition().getY());
        Point2D center = new Point2D(move.getCenter().getX(), move.getCenter().getY());
        List<Point2D> points = ArcUtils.generateArcPoints(new Point2D(lastPosition.getX(), lastPosition.getY()),
                end, center, move.isClockwise(), 12);
        // Sampled points get Z 0 and the end position's unit.
        points.forEach(point -> programDimensions.addPoint(new UnitPosition(point.getX(), point.getY(), 0, move.getPosition().getUnit())));
    }

    private void processStraightMove(GCodeMove move) {
        programDimensions.addPoint(move.getPosition());
    }

    public ProgramDimensions getProgramDimensions() {
        return programDimensions;
    }

}
