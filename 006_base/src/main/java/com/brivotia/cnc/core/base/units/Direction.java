/*
 * Ties each compass direction to an axis and a sign: NORTH and SOUTH move along Y, EAST and WEST
 * along X, each with +1 or -1.
 */
package com.brivotia.cnc.core.base.units;

import com.brivotia.cnc.core.base.gcode.Axis;

public enum Direction {
    NORTH(Axis.Y, +1),
    SOUTH(Axis.Y, -1),
    EAST(Axis.X, +1),
    WEST(Axis.X, -1);

    private final Axis axis;
    private final int sign;

    Direction(Axis axis, int sign) {
        this.axis = axis;
        this.sign = sign;
    }

    public Axis getAxis() {
        return axis;
    }

    public int getSign() {
        return sign;
    }

    /**
     * Signs are only ever +1 or -1, so exactly one of isPositive and isNegative holds.
     */
    public boolean isPositive() {
        return sign > 0;
    }

    public boolean isNegative() {
        return sign < 0;
    }
}
