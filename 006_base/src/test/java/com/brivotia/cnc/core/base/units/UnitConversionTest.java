/*
 * Checks the unit-aware position, value and box types through worked values: inch and millimeter
 * conversion, which unit a result of mixed operands takes, and box containment and overlap across
 * units. Every position check goes through assertPosition, which compares the unit as well as the
 * coordinates, so right numbers in the wrong unit still fail.
 */
package com.brivotia.cnc.core.base.units;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Positions, values and boxes keep or switch their unit as the programs' DROs, jogs and limits expect.
 */
class UnitConversionTest {

    @Test
    void positionsConvertAndTakeTheUnitOfWhatIsAddedOrWritten() {
        UnitPosition mm = new UnitPosition(25.4, 50.8, -12.7, Unit.MILLIMETER);
        assertPosition(1, 2, -0.5, Unit.INCH, mm.toUnit(Unit.INCH));
        // Converting to its own unit hands back the very same instance.
        assertSame(mm, mm.toUnit(Unit.MILLIMETER));
        assertPosition(25.4, 50.8, -12.7, Unit.MILLIMETER, mm.toInches().toMillimeters());

        // the result is in the argument's unit
        assertPosition(10 / 25.4 + 1, 0, 0, Unit.INCH,
                new UnitPosition(10, 0, 0, Unit.MILLIMETER).add(new UnitPosition(1, 0, 0, Unit.INCH)));
        // 1 in is 25.4 mm, and minus 5.4 mm that gives 20 in X; the result is in millimeters, like
        // the argument.
        assertPosition(20, 25.4, 0, Unit.MILLIMETER,
                new UnitPosition(1, 1, 0, Unit.INCH).subtract(new UnitPosition(5.4, 0, 0, Unit.MILLIMETER)));

        // a value is read in its own unit, the other axes are carried over converted
        UnitPosition written = mm.withX(10, Unit.MILLIMETER).addY(1, Unit.INCH).withZ(0.25, Unit.INCH);
        // After addY the unit is inches: X of 10 mm becomes 10/25.4, Y of 50.8 mm is 2 in plus 1
        // gives 3, and Z is written as 0.25 in.
        assertPosition(10 / 25.4, 3, 0.25, Unit.INCH, written);

        assertEquals(25.4, new ConvertingUnitValue(1, Unit.INCH).toMillimeters(), 1e-12);
        assertEquals(2, new ConvertingUnitValue(50.8, Unit.MILLIMETER).toUnit(Unit.INCH), 1e-12);
    }

    @Test
    void boxesCompareAcrossUnitsWithInclusiveEdges() {
        UnitAabb table = new UnitAabb(UnitPosition.ORIGIN, new UnitPosition(2, 1, 0, Unit.INCH));

        assertEquals(2, table.getWidth().toUnit(Unit.INCH), 1e-12);
        assertEquals(25.4, table.getLength().toMillimeters(), 1e-9);
        // 50.8 mm is exactly 2 in and lies on the max edge, which counts as inside; the Z of 99
        // does not keep it out.
        assertTrue(table.contains(new UnitPosition(50.8, 25.4, 99, Unit.MILLIMETER)));
        assertFalse(table.contains(new UnitPosition(51, 10, 0, Unit.MILLIMETER)));

        UnitAabb touching = new UnitAabb(new UnitPosition(50.8, 0, 0, Unit.MILLIMETER),
                new UnitPosition(60, 10, 0, Unit.MILLIMETER));
        // The boxes share only the edge at x = 2 in, which is enough to intersect but not to be
        // contained.
        assertTrue(table.intersects(touching));
        assertFalse(table.contains(touching));
        assertTrue(table.contains(new UnitAabb(new UnitPosition(0.5, 0.5, 0, Unit.INCH),
                new UnitPosition(25.4, 12.7, 0, Unit.MILLIMETER))));

        UnitAabb moved = table.translate(new UnitPosition(3, 0, 0, Unit.INCH));
        // Moved by 3 in, the box spans 3 to 5 in, clear of the table's 0 to 2 in.
        assertFalse(table.intersects(moved));
        assertPosition(3, 0, 0, Unit.INCH, moved.getMin());
        assertPosition(5, 1, 0, Unit.INCH, moved.getMax());
    }

    private static void assertPosition(double x, double y, double z, Unit unit, UnitPosition actual) {
        assertEquals(unit, actual.getUnit());
        assertEquals(x, actual.getX(), 1e-9);
        assertEquals(y, actual.getY(), 1e-9);
        assertEquals(z, actual.getZ(), 1e-9);
    }
}
