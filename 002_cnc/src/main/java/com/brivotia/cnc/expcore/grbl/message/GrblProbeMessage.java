package com.brivotia.cnc.expcore.grbl.message;

/**
 * [PRB:x,y,z:t], sent by a probing cycle (G38.x); x, y and z are the machine position where the
 * probe stopped and triggered whether it touched.
 */
public record GrblProbeMessage(double x, double y, double z, boolean triggered) implements GrblDataMessage {
}
