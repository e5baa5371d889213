/*
 * Each corner pairs two Direction values: alongWidth holds FORWARD or BACKWARD on the Y axis, and
 * alongDepth holds LEFT or RIGHT on the X axis.
 */
package com.brivotia.cnc.expcore.geometry;

public enum Corner {

    FRONT_LEFT(Direction.FORWARD, Direction.LEFT),
    FRONT_RIGHT(Direction.FORWARD, Direction.RIGHT),
    BACK_LEFT(Direction.BACKWARD, Direction.LEFT),
    BACK_RIGHT(Direction.BACKWARD, Direction.RIGHT);

    public final Direction alongWidth;
    public final Direction alongDepth;

    Corner(Direction alongWidth, Direction alongDepth) {
        this.alongWidth = alongWidth;
        this.alongDepth = alongDepth;
    }

}
