/*
 * Tracks the modal G-code words that persist from line to line: motion, plane, units, distance
 * mode and arc distance mode. GCodeParser replaces a word whenever a line carries one from the
 * matching modal group. It then reads the derived predicates here to convert coordinates and to
 * build straight or arc moves.
 */
package com.brivotia.cnc.core.base.gcode;

import com.brivotia.cnc.core.base.units.Unit;

public class GCodeModalState {

    /**
     * Defaults are rapid motion (G0), the XY plane (G17), millimetres (G21), absolute distance
     * (G90) and incremental arc centres (G91.1).
     */
    private Word motionModeWord = Word.G0;
    private Word planeWord = Word.G17;
    private Word unitWord = Word.G21;
    private Word distanceModeWord = Word.G90;
    private Word arcDistanceModeWord = Word.G91_1;

    public void setMotionModeWord(Word motionModeWord) {
        this.motionModeWord = motionModeWord;
    }

    public Word getPlaneWord() {
        return planeWord;
    }

    public void setPlaneWord(Word planeWord) {
        this.planeWord = planeWord;
    }

    public Word getUnitWord() {
        return unitWord;
    }

    public void setUnitWord(Word unitWord) {
        this.unitWord = unitWord;
    }

    public Word getDistanceModeWord() {
        return distanceModeWord;
    }

    public void setDistanceModeWord(Word distanceModeWord) {
        this.distanceModeWord = distanceModeWord;
    }

    public Word getArcDistanceModeWord() {
        return arcDistanceModeWord;
    }

    public void setArcDistanceModeWord(Word arcDistanceModeWord) {
        this.arcDistanceModeWord = arcDistanceModeWord;
    }

    /**
     * Only G2 counts as clockwise, and any other motion word gives false, so check isArcMove
     * before relying on this value.
     */
    public boolean isClockwise() {
        return motionModeWord == Word.G2;
    }

    public boolean isFastTraverse() {
        return motionModeWord == Word.G0;
    }

    public boolean isArcMove() {
        return motionModeWord == Word.G2 || motionModeWord == Word.G3;
    }

    /**
     * Only G20 yields inches. Every other unit word, including the G21 default, yields
     * millimetres.
     */
    public Unit getUnit() {
        return getUnitWord() == Word.G20 ? Unit.INCH : Unit.MILLIMETER;
    }

    public boolean isAbsoluteCoordinateMode() {
        return getDistanceModeWord() == Word.G90;
    }

    /**
     * True only for G90.1. Under the G91.1 default, the parser adds the I, J and K offsets to the
     * arc's start point.
     */
    public boolean isAbsoluteArcCoordinateMode() {
        return getArcDistanceModeWord() == Word.G90_1;
    }

    @Override
    public String toString() {
        return "GCodeModalState{" +
            "motionMode=" + motionModeWord +
            ", plane=" + planeWord +
            ", unit=" + unitWord +
            ", distanceMode=" + distanceModeWord +
            ", centerDistanceMode=" + arcDistanceModeWord +
            '}';
    }
}
