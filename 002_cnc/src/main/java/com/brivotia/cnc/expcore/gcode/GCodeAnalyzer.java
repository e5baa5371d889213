/*
 * Steps through a program line by line, applying each line to the modal state and the position and
 * building a move for axis lines under G0 to G3; the getters describe only the line read last.
 * jumpTo rewinds if needed, resumes from the closest earlier snapshot that next stored in the
 * program's cache, then reads on with next.
 */
package com.brivotia.cnc.expcore.gcode;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.expcore.geometry.Arcs;
import com.brivotia.cnc.expcore.geometry.Plane;
import com.brivotia.cnc.expcore.program.Program;
import com.brivotia.cnc.expcore.program.ProgramLine;

import java.util.Optional;

import org.joml.Vector3f;

/**
 * Reads a program line by line, following the modal state and the tool position (in the program's
 * current unit). An axis no line has set yet is NaN. Every SNAPSHOT_INTERVAL lines the state goes
 * into the program's cache, which jumpTo starts from.
 */
public class GCodeAnalyzer {
    private static final int SNAPSHOT_INTERVAL = 1000;

    private final Program program;
    private int index = -1;
    private GCodeModalState state = GCodeModalState.builder().build();
    private Vector3f position = new Vector3f(Float.NaN, Float.NaN, Float.NaN);
    private GCodeLine line;
    private GCodeMove move;

    public GCodeAnalyzer(Program program) {
        this.program = program;
    }

    /**
     * Reads the next line; false when the program has no more lines.
     */
    public boolean next() {
        if (index + 1 >= program.size()) {
            return false;
        }
        index++;
        process(program.get(index));
        // Snapshots fall at indices 999, 1999 and so on; the first put for an index wins.
        if ((index + 1) % SNAPSHOT_INTERVAL == 0) {
            program.getCache().put(index, state, position);
        }
        return true;
    }

    /**
     * Reads up to and including the line at lineIndex.
     */
    public void jumpTo(int lineIndex) {
        // A line already read can't be undone, so the analyzer restarts from scratch.
        if (lineIndex <= index) {
            index = -1;
            state = GCodeModalState.builder().build();
            position = new Vector3f(Float.NaN, Float.NaN, Float.NaN);
        }
        // Taking lineIndex - 1 leaves the target line for the loop, so line and move are its own;
        // e.g. jumpTo(2500) resumes at snapshot 1999.
        GCodeCache.Entry entry = program.getCache().floor(lineIndex - 1);
        if (entry != null && entry.index() > index) {
            index = entry.index();
            state = entry.state();
            // Copied so that later in-place changes to position cannot alter the cached entry.
            position = new Vector3f(entry.position());
        }
        while (index < lineIndex && next()) {
            // reading on
        }
    }

    private void process(ProgramLine programLine) {
        line = GCodeParser.parseLine(programLine);
        move = null;

        Unit oldUnit = getPositionUnit();
        state = state.apply(line);
        Unit unit = getPositionUnit();
        // After G20 or G21 switches unit, the position is rescaled in place, so it stays in the
        // current unit.
        if (unit != oldUnit) {
            position.mul((float) UnitUtils.scale(oldUnit, unit));
        }

        // Lines without X, Y or Z, or with a word from nonMotionAxisWords, give no move.
        if (!(line.containsValueWord('X') || line.containsValueWord('Y') || line.containsValueWord('Z'))
                || line.containsAnyOfWords(GCodeWords.nonMotionAxisWords)) {
            return;
        }

        Vector3f from = new Vector3f(position);
        Vector3f to = new Vector3f(axis('X', from.x), axis('Y', from.y), axis('Z', from.z));
        position = to;

        GCodeWord motion = state.getMotionMode();
        GCodeMoveType type = motion == GCodeWords.G0 ? GCodeMoveType.FAST_TRAVERSE
                : motion == GCodeWords.G1 ? GCodeMoveType.STRAIGHT_CUT
                : motion == GCodeWords.G2 ? GCodeMoveType.CW_ARC_CUT
                : motion == GCodeWords.G3 ? GCodeMoveType.CCW_ARC_CUT : null;
        // Other motion modes, no motion mode yet, or an axis still NaN update the position but
        // produce no move.
        if (type == null || Float.isNaN(to.x) || Float.isNaN(to.y) || Float.isNaN(to.z)) {
            return;
        }

        Plane plane = state.getPlaneMode() == GCodeWords.G18 ? Plane.ZX
                : state.getPlaneMode() == GCodeWords.G19 ? Plane.YZ : Plane.XY;
        Vector3f center = null;
        if (type == GCodeMoveType.CW_ARC_CUT || type == GCodeMoveType.CCW_ARC_CUT) {
            // With R, the center comes from the chord and the radius; otherwise I, J and K give
            // the offset, and an absent one counts as 0.
            GCodeWord radius = line.getValueWordByLetter('R');
            if (radius != null) {
                center = Arcs.calculateArcCenter(to.sub(from, new Vector3f()), radius.number(),
                        type == GCodeMoveType.CW_ARC_CUT, plane);
            } else {
                center = new Vector3f(offset('I'), offset('J'), offset('K'));
            }
        }
        // to is copied because it is now the position object, which a later unit change scales in
        // place.
        move = new GCodeMove(type, from, new Vector3f(to), center, plane, unit);
    }

    private float axis(char letter, float current) {
        GCodeWord word = line.getValueWordByLetter(letter);
        if (word == null) {
            return current;
        }
        // Under G91 the word is added, e.g. X5 from X10 gives 15; a NaN axis stays NaN until an
        // absolute word sets it.
        return state.getDistanceMode() == GCodeWords.G91 ? current + word.number() : word.number();
    }

    private float offset(char letter) {
        GCodeWord word = line.getValueWordByLetter(letter);
        return word != null ? word.number() : 0;
    }

    public GCodeLine getGCodeLine() {
        return line;
    }

    public Optional<GCodeMove> getMove() {
        return Optional.ofNullable(move);
    }

    public GCodeModalState getGCodeState() {
        return state;
    }

    public Vector3f getPosition() {
        return position;
    }

    public Unit getPositionUnit() {
        // Anything but G20, including no units word yet, counts as millimetres.
        return state.getUnitsMode() == GCodeWords.G20 ? Unit.INCH : Unit.MILLIMETER;
    }

    /**
     * The 1-based number of the line read last.
     */
    public int getLineNumber() {
        return index + 1;
    }
}
