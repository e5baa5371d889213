/*
 * Pairs an inch range with a millimeter range; any unit other than INCH selects the millimeter
 * range.
 */
package com.brivotia.cnc.bendcontrol.external;

import com.brivotia.cnc.core.base.units.Unit;

public record UnitValueRange(SimpleValueRange inches, SimpleValueRange millimeters) {

    public SimpleValueRange forUnit(Unit unit) {
        return unit == Unit.INCH ? inches : millimeters;
    }

}
