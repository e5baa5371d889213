/*
 * Chooses the coordinate plane an arc lies on, as Arcs uses it.
 */
package com.brivotia.cnc.expcore.geometry;

public enum Plane {
    XY,
    ZX,
    YZ
}
