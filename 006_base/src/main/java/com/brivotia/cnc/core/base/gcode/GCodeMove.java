/*
 * Describes one move produced from a parsed G-code line: its source line number, end position, an
 * optional arc centre, and flags for arc, rapid, clockwise and Z motion. GCodeParser sets the
 * flags after construction. It sets fast traverse only on straight moves, and clockwise and centre
 * only on arcs. A flag that is never set reads false, and an unset centre reads null.
 */
package com.brivotia.cnc.core.base.gcode;

import com.brivotia.cnc.core.base.units.UnitPosition;

public class GCodeMove {

    private int lineNumber;
    /**
     * The parser sets this when the end Z differs from the previous Z, using an exact
     * floating-point comparison.
     */
    private boolean isZMovement;
    private boolean isArc;
    private boolean isFastTraverse;
    private boolean isClockwise;
    // The end position of the move
    private UnitPosition position;
    // Center position of the arc
    private UnitPosition center;

    public GCodeMove(int lineNumber, UnitPosition position) {
        this.lineNumber = lineNumber;
        this.position = position;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public boolean isZMovement() {
        return isZMovement;
    }

    public void setZMovement(boolean zMovement) {
        isZMovement = zMovement;
    }

    public boolean isArc() {
        return isArc;
    }

    public void setArc(boolean arc) {
        isArc = arc;
    }

    public boolean isFastTraverse() {
        return isFastTraverse;
    }

    public void setFastTraverse(boolean fastTraverse) {
        isFastTraverse = fastTraverse;
    }

    public UnitPosition getPosition() {
        return position;
    }

    public void setPosition(UnitPosition position) {
        this.position = position;
    }

    public UnitPosition getCenter() {
        return center;
    }

    public void setCenter(UnitPosition center) {
        this.center = center;
    }

    public boolean isClockwise() {
        return isClockwise;
    }

    public void setClockwise(boolean clockwise) {
        isClockwise = clockwise;
    }
}
