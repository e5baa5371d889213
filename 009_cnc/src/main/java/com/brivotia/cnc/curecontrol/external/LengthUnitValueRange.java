/*
 * Inch and millimetre ranges; forUnit returns inches only for INCH, and millimeters for any other
 * unit or null.
 */
package com.brivotia.cnc.curecontrol.external;

import com.brivotia.cnc.core.base.units.Unit;

public record LengthUnitValueRange(SimpleValueRange inches, SimpleValueRange millimeters) {

    public SimpleValueRange forUnit(Unit unit) {
        return unit == Unit.INCH ? inches : millimeters;
    }
}
