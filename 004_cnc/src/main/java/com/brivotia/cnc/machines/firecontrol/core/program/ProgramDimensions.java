/*
 * Tracks the bounding box of a program's points, growing it one point at a time and keeping each
 * corner in its existing unit.
 */
package com.brivotia.cnc.machines.firecontrol.core.program;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitAabb;
import com.brivotia.cnc.core.base.units.UnitPosition;

public class ProgramDimensions extends UnitAabb {
    /**
     * Starts inverted in X and Y so the first added point sets both corners; Z starts at 0 on
     * both, so additions through addPoint keep the Z range spanning 0.
     */
    public ProgramDimensions() {
        super(new UnitPosition(Double.MAX_VALUE, Double.MAX_VALUE, 0, Unit.INCH),
              new UnitPosition(-Double.MAX_VALUE, -Double.MAX_VALUE, 0, Unit.INCH));
    }

    public void addPoint(UnitPosition point) {
        min = min(min, point);
        max = max(max, point);
    }

    private UnitPosition max(UnitPosition pos1, UnitPosition pos2) {
        // Converts the point to the corner's unit before comparing, so an inch corner and a
        // millimetre point compare correctly.
        UnitPosition pos2converted = pos2.toUnit(pos1.getUnit());
        return new UnitPosition(Math.max(pos1.getX(), pos2converted.getX()),
                Math.max(pos1.getY(), pos2converted.getY()),
                Math.max(pos1.getZ(), pos2converted.getZ()),
                pos1.getUnit());
    }

    private UnitPosition min(UnitPosition pos1, UnitPosition pos2) {
        UnitPosition pos2converted = pos2.toUnit(pos1.getUnit());
        return new UnitPosition(Math.min(pos1.getX(), pos2converted.getX()),
                Math.min(pos1.getY(), pos2converted.getY()),
                Math.min(pos1.getZ(), pos2converted.getZ()),
                pos1.getUnit());
    }
}
