package com.brivotia.cnc.expcore.gcode;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.expcore.geometry.Plane;

import org.joml.Vector3f;

/**
 * One move of a program in unit; center, the offset from "from" to the arc center, is set for arcs only. An axis not
 * known yet is NaN.
 */
public record GCodeMove(GCodeMoveType type, Vector3f from, Vector3f to, Vector3f center, Plane plane, Unit unit) {
}
