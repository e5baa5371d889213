/*
 * An immutable triple of double coordinates, with equality generated by the record.
 */
package com.brivotia.cnc.expcore.geometry;

public record Position(double x, double y, double z) {
}
