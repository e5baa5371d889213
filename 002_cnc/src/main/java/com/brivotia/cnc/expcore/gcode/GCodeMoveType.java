package com.brivotia.cnc.expcore.gcode;

/**
 * G0, G1, G2 and G3 moves.
 */
public enum GCodeMoveType {
    FAST_TRAVERSE,
    STRAIGHT_CUT,
    CW_ARC_CUT,
    CCW_ARC_CUT
}
