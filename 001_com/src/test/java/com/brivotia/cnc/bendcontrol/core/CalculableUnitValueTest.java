/*
 * Checks the arithmetic of CalculableUnitValue: the other operand is converted into this value's
 * unit before combining, and a null or NaN operand gives NaN that stays NaN through later steps.
 * NaN is neither less than nor equal to a bound, and compareTo, unlike compareToUnit, compares the
 * bare numbers.
 */
package com.brivotia.cnc.bendcontrol.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;

import org.junit.jupiter.api.Test;

class CalculableUnitValueTest {
    private final CalculableUnitValue oneInch = new CalculableUnitValue(1, Unit.INCH);
    private final CalculableUnitValue tenMm = new CalculableUnitValue(10, Unit.MILLIMETER);

    @Test
    void arithmeticConvertsTheOtherValueIntoThisUnit() {
        // 25.4 mm converts to 1 in, so 1 in + 1 in gives 2.0, and the result keeps the receiver's
        // unit.
        CalculableUnitValue sum = oneInch.add(new ConvertingUnitValue(25.4, Unit.MILLIMETER));
        assertEquals(2.0, sum.getValue(), 1e-9);
        assertEquals(Unit.INCH, sum.getUnit());
        // The inch is turned into 25.4 mm first, giving 10 - 25.4 = -15.4 mm.
        assertEquals(10 - 25.4, tenMm.subtract(oneInch).getValue(), 1e-9);
        // 50.8 mm is 2 in, so 1 / 2 = 0.5.
        assertEquals(0.5, oneInch.divide(new ConvertingUnitValue(50.8, Unit.MILLIMETER)).getValue(), 1e-9);
        assertEquals(1.0, CalculableUnitValue.fromUnitValue(new ConvertingUnitValue(25.4, Unit.MILLIMETER)).getValue(), 1e-9);
        // -9 goes through abs to 9, through sqrt to 3, and through negate to -3.
        assertEquals(-3.0, new CalculableUnitValue(-9, Unit.INCH).abs().sqrt().negate().getValue(), 1e-9);
    }

    @Test
    void missingOperandsGiveNaNThatCarriesThrough() {
        assertTrue(oneInch.add(null).isNaN());
        assertTrue(oneInch.multiply(Double.NaN).add(oneInch).isNaN());
        assertTrue(CalculableUnitValue.fromUnitValue(null).multiply(2.0).isNaN());
        assertFalse(CalculableUnitValue.NaN.lessThanInch(1));
        assertFalse(CalculableUnitValue.NaN.lessThanOrEqualInch(1));
    }

    @Test
    void comparisons() {
        assertTrue(tenMm.lessThanInch(0.5));               // 0.39 in
        assertTrue(oneInch.lessThanOrEqualInch(1.0));
        assertEquals(0, oneInch.compareToUnit(25.4, Unit.MILLIMETER));
        assertTrue(oneInch.compareToUnit(25.0, Unit.MILLIMETER) > 0);
        // Units are ignored here, so 1 ranks below 10 even though one inch is longer than ten
        // millimetres.
        assertTrue(oneInch.compareTo(tenMm) < 0, "compareTo takes the raw numbers");
    }
}
