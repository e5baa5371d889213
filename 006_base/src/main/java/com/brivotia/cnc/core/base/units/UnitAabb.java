/*
 * Models a box in the X/Y plane by a min and a max corner, each possibly in its own unit. The
 * overlap and containment checks convert every corner to the unit of min before comparing, while
 * width and length use the unit of max. Z values are carried but never compared. The setters
 * replace corners in place; translate builds a new box.
 */
package com.brivotia.cnc.core.base.units;

import java.util.Objects;
import java.util.StringJoiner;

/**
 * Represents a mutable axis-aligned bounding box (AABB), with functions for
 * intersection and containment checks in the X/Y plane.
 */
public class UnitAabb {

    /**
     * Nothing reorders the corners, and every check assumes min is not greater than max on either
     * axis.
     */
    protected UnitPosition min;
    protected UnitPosition max;

    public UnitAabb(UnitPosition min, UnitPosition max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Both corners start at ORIGIN, in millimeters, giving a zero-size box that contains only the
     * point at X 0, Y 0.
     */
    public UnitAabb() {
        this.min = UnitPosition.ORIGIN;
        this.max = UnitPosition.ORIGIN;
    }

    public UnitPosition getMin() {
        return min;
    }

    public void setMin(UnitPosition min) {
        this.min = min;
    }

    public boolean intersects(UnitAabb another) {
        UnitPosition min = this.min;
        UnitPosition max = this.max.toUnit(min.getUnit());

        UnitPosition anotherMin = another.getMin().toUnit(min.getUnit());
        UnitPosition anotherMax = another.getMax().toUnit(min.getUnit());

        // Edges count as overlap: boxes spanning 0..10 and 10..20 in X, with overlapping Y, give
        // true because 10 >= 10.
        return min.getX() <= anotherMax.getX() && min.getY() <= anotherMax.getY() && max.getX() >= anotherMin.getX() && max.getY() >= anotherMin.getY();
    }

    public boolean contains(UnitAabb another) {
        UnitPosition min = this.min;
        UnitPosition max = this.max.toUnit(min.getUnit());

        UnitPosition anotherMin = another.getMin().toUnit(min.getUnit());
        UnitPosition anotherMax = another.getMax().toUnit(min.getUnit());

        return anotherMin.getX() >= min.getX() && anotherMin.getY() >= min.getY() && anotherMax.getX() <= max.getX() && anotherMax.getY() <= max.getY();
    }

    public boolean contains(UnitPosition point) {
        UnitPosition min = this.min;
        UnitPosition max = this.max.toUnit(min.getUnit());

        point = point.toUnit(min.getUnit());

        return point.getX() >= min.getX() && point.getX() <= max.getX() && point.getY() >= min.getY() && point.getY() <= max.getY();
    }

    public UnitAabb translate(UnitPosition by) {
        // add converts each corner to the unit of by, so the new box is expressed in that unit.
        return new UnitAabb(this.min.add(by), this.max.add(by));
    }

    public UnitPosition getMax() {
        return max;
    }

    public void setMax(UnitPosition max) {
        this.max = max;
    }

    public UnitValue getWidth() {
        return new ConvertingUnitValue(max.getX() - min.toUnit(this.max.getUnit()).getX(), this.max.getUnit());
    }

    public UnitValue getLength() {
        return new ConvertingUnitValue(max.getY() - min.toUnit(this.max.getUnit()).getY(), this.max.getUnit());
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", UnitAabb.class.getSimpleName() + "[", "]")
                .add("min=" + min)
                .add("max=" + max)
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UnitAabb unitAabb = (UnitAabb) o;

        // Corners are compared together with their units, so the same box stated in inches and in
        // millimeters is not equal; the hash also changes after setMin or setMax.
        return Objects.equals(min, unitAabb.min) &&
               Objects.equals(max, unitAabb.max);
    }

    @Override
    public int hashCode() {
        return Objects.hash(min, max);
    }
}
