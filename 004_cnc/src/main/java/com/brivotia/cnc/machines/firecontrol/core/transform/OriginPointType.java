/*
 * Five choices for the reference point: the four corners or the centre.
 */
package com.brivotia.cnc.machines.firecontrol.core.transform;

public enum OriginPointType {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    CENTER
}
