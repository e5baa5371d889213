/*
 * Each direction is an Axis plus a sign of +1 or -1: UP and DOWN on Z, RIGHT and LEFT on X,
 * FORWARD and BACKWARD on Y.
 */
package com.brivotia.cnc.expcore.geometry;

public enum Direction {

    UP(Axis.Z, 1),
    DOWN(Axis.Z, -1),
    RIGHT(Axis.X, 1),
    LEFT(Axis.X, -1),
    FORWARD(Axis.Y, 1),
    BACKWARD(Axis.Y, -1);

    public final Axis axis;
    public final float sign;

    Direction(Axis axis, float sign) {
        this.axis = axis;
        this.sign = sign;
    }

}
