/*
 * Separates ordinary moves from fast-traverse moves for each emitted toolpath point.
 */
package com.brivotia.cnc.machines.firecontrol.core.toolpath;

public enum MoveType {

    MOVE_NORMAL,

    MOVE_FAST_TRAVERSE

}
