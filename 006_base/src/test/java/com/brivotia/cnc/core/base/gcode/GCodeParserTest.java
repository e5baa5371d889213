package com.brivotia.cnc.core.base.gcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;

import org.junit.jupiter.api.Test;

class GCodeParserTest {

    @Test
    void parsesAProgramIntoMovesWithModalUnitsDistanceAndArcs() {
        GCodeParser parser = new GCodeParser();

        assertTrue(parser.processLine("G20 G90 (inches)").isEmpty());
        GCodeMove rapid = parser.processLine("G0 X1 Y2").orElseThrow();
        assertTrue(rapid.isFastTraverse());
        assertPosition(25.4, 50.8, 0, rapid.getPosition());

        parser.processLine("G21 G91");
        GCodeMove relative = parser.processLine("G01 X10 Z-1").orElseThrow();
        assertFalse(relative.isFastTraverse());
        assertTrue(relative.isZMovement());
        assertPosition(35.4, 50.8, -1, relative.getPosition());

        parser.processLine("G90");
        GCodeMove arc = parser.processLine("G02 X45.4 Y50.8 I5 J0").orElseThrow();
        assertTrue(arc.isArc());
        assertTrue(arc.isClockwise());
        assertPosition(40.4, 50.8, -1, arc.getCenter());
        assertEquals(6, arc.getLineNumber());
    }

    @Test
    void radiusArcsPickTheCenterByDirectionSignAndPlane() {
        // chord (6, 0) with R5: the short arc's center lies 4 below (G2) or above (G3) the chord
        assertPosition(3, -4, 0, new GCodeParser().processLine("G2 X6 Y0 R5").orElseThrow().getCenter());
        assertPosition(3, 4, 0, new GCodeParser().processLine("G3 X6 Y0 R5").orElseThrow().getCenter());
        // a negative radius asks for the long arc, with the center on the other side
        assertPosition(3, 4, 0, new GCodeParser().processLine("G2 X6 Y0 R-5").orElseThrow().getCenter());
        // G18 solves the arc in the ZX plane: Z is the first axis, X the second
        GCodeMove zx = new GCodeParser().processLine("G18 G2 X6 R5").orElseThrow();
        assertPosition(3, 0, 4, zx.getCenter());
        assertTrue(zx.isClockwise());
    }

    @Test
    void radiusArcsInInchesAndRoundedHalfCircles() {
        // R is read in inches as X and Y are, though the start is held in millimetres
        assertPosition(76.2, -101.6, 0, new GCodeParser().processLine("G20 G2 X6 Y0 R5").orElseThrow().getCenter());
        // a half circle whose radius was rounded down has its center on the chord's midpoint
        assertPosition(3, 0, 0, new GCodeParser().processLine("G2 X6 Y0 R2.9999").orElseThrow().getCenter());
    }

    @Test
    void absoluteArcCentersAndBadNumbers() {
        GCodeParser parser = new GCodeParser();
        parser.processLine("G90.1 G0 X10");
        assertPosition(5, 0, 0, parser.processLine("G3 X0 Y0 I5 J0").orElseThrow().getCenter());

        assertThrows(GcodeException.class, () -> parser.processLine("G1 X1.2.3"));
    }

    private static void assertPosition(double x, double y, double z, UnitPosition actual) {
        UnitPosition position = actual.toUnit(Unit.MILLIMETER);
        assertEquals(x, position.getX(), 1e-9);
        assertEquals(y, position.getY(), 1e-9);
        assertEquals(z, position.getZ(), 1e-9);
    }
}
