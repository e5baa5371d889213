/*
 * The three linear axes, named X, Y and Z.
 */
package com.brivotia.cnc.core.base.gcode;

public enum Axis {
    X, Y, Z
}
