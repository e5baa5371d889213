/*
 * Turns a list of program lines into a ToolPath. Each line's text goes through one GCodeParser,
 * and every line that yields a GCodeMove adds one straight or arc move. The two public methods
 * differ only in whether positions are converted to millimetres before they are cast to float.
 * Lines for which the parser returns an empty Optional add nothing.
 */
package com.brivotia.cnc.machines.firecontrol.core.toolpath;

import com.brivotia.cnc.core.base.gcode.GCodeMove;
import com.brivotia.cnc.core.base.gcode.GCodeParser;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.base.visualizer.ToolPath;
import com.brivotia.cnc.core.base.visualizer.ToolPathArcMove;
import com.brivotia.cnc.core.base.visualizer.ToolPathMove;
import com.brivotia.cnc.core.base.visualizer.ToolPathStraightMove;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;

import java.util.List;

@Deprecated
public class ToolPathGenerator {

    public ToolPath fromProgram(List<ProgramLine> code) {
        // A new parser per call keeps anything it carries between lines inside this one program.
        GCodeParser parser = new GCodeParser();
        ToolPath toolPath = new ToolPath();

        for (ProgramLine programLine : code) {
            // Lines are parsed in list order, so the moves are added in program order.
            parser.processLine(programLine.getText())
                    .ifPresent(move -> toolPath.addMove(createToolPathMove(move, true)));
        }

        return toolPath;
    }

    /**
     * Same as fromProgram, but coordinates stay in whatever unit the parser reports.
     */
    public ToolPath fromProgramWithoutUnitScaling(List<ProgramLine> code) {
        GCodeParser parser = new GCodeParser();
        ToolPath toolPath = new ToolPath();

        for (ProgramLine programLine : code) {
            parser.processLine(programLine.getText())
                    .ifPresent(move -> toolPath.addMove(createToolPathMove(move, false)));
        }

        return toolPath;
    }

    /**
     * Chooses the arc or straight builder from isArc and passes toMillimeters through unchanged.
     */
    private ToolPathMove createToolPathMove(GCodeMove move, boolean toMillimeters) {
        if (move.isArc()) {
            return createToolPathArcMove(move, toMillimeters);
        } else {
            return createToolPathStraightMove(move, toMillimeters);
        }
    }

    private ToolPathStraightMove createToolPathStraightMove(GCodeMove move, boolean toMillimeters) {
        UnitPosition position = move.getPosition();

        // Only X and Y go into the move; vertical motion reaches it solely as the isZMovement
        // flag.
        if (toMillimeters) {
            position = position.toMillimeters();
        }

        return ToolPathMove.straight(move.getLineNumber(),
                (float) position.getX(),
                (float) position.getY(),
                move.isFastTraverse(),
                move.isZMovement());
    }

    private ToolPathArcMove createToolPathArcMove(GCodeMove move, boolean toMillimeters) {
        UnitPosition position = move.getPosition();
        UnitPosition center = move.getCenter();

        // The endpoint and centre are converted together so the arc's two points share one unit.
        if (toMillimeters) {
            position = position.toMillimeters();
            center = center.toMillimeters();
        }

        // Arc moves carry the clockwise flag but no fast-traverse or Z flag, unlike straight
        // moves.
        return ToolPathMove.arc(move.getLineNumber(),
                (float) position.getX(),
                (float) position.getY(),
                (float) center.getX(),
                (float) center.getY(),
                move.isClockwise());
    }

}
