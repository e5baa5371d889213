/*
 * A length readable in millimeters or inches; ZERO reads 0 in both, and toUnit picks millimeters
 * only for MILLIMETER and inches otherwise.
 */
package com.brivotia.cnc.core.base.units;

public interface UnitValue {
    UnitValue ZERO = new UnitValue() {
        @Override
        public double toMillimeters() {
            return 0;
        }

        @Override
        public double toInches() {
            return 0;
        }
    };

    double toMillimeters();

    double toInches();

    default double toUnit(Unit unit) {
        return unit == Unit.MILLIMETER ? toMillimeters() : toInches();
    }
}
