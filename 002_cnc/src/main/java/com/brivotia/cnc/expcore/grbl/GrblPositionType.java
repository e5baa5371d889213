package com.brivotia.cnc.expcore.grbl;

/**
 * Whether a status report carried MPos (machine) or WPos (work) coordinates.
 */
public enum GrblPositionType {
    MACHINE,
    WORK
}
