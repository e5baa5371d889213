/*
 * Holds an immutable point with X, Y and Z in one unit, and produces new points for unit changes,
 * arithmetic and single-axis edits. Mixed-unit arithmetic first converts this point to the other
 * operand's unit, so results come out in that unit. Conversion goes through UnitUtils and hands
 * back the same instance when no conversion is needed.
 */
package com.brivotia.cnc.core.base.units;

import java.util.Objects;
import java.util.StringJoiner;

/**
 * Represents a position along the length, width, and height of a physical space,
 * allowing those dimensions to be in either inches or millimeters.
 */
public class UnitPosition {
    /**
     * The origin is expressed in millimeters, so under equals an inch zero point is a different
     * value.
     */
    public static final UnitPosition ORIGIN = new UnitPosition(0, 0, 0, Unit.MILLIMETER);

    private final double x;
    private final double y;
    private final double z;

    private final Unit unit;

    public UnitPosition(double x, double y, double z, Unit unit) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.unit = unit;
    }

    /**
     * Only MILLIMETER selects millimeters; INCH and any other argument, null included, go to
     * inches.
     */
    public UnitPosition toUnit(Unit unit) {
        if (unit == Unit.MILLIMETER) {
            return this.toMillimeters();
        } else {
            return this.toInches();
        }
    }

    /**
     * Returns this, not a copy, unless the stored unit is INCH.
     */
    public UnitPosition toMillimeters() {
        if (this.unit == Unit.INCH) {
            return new UnitPosition(
                    UnitUtils.convertToMillimeters(x),
                    UnitUtils.convertToMillimeters(y),
                    UnitUtils.convertToMillimeters(z),
                    Unit.MILLIMETER
            );
        } else {
            return this;
        }
    }

    /**
     * Returns this, not a copy, unless the stored unit is MILLIMETER.
     */
    public UnitPosition toInches() {
        if (this.unit == Unit.MILLIMETER) {
            return new UnitPosition(
                    UnitUtils.convertToInches(x),
                    UnitUtils.convertToInches(y),
                    UnitUtils.convertToInches(z),
                    Unit.INCH
            );
        } else {
            return this;
        }
    }

    public UnitPosition add(UnitPosition another) {
        // Example: (1, 0, 0) in INCH plus (10, 0, 0) in MILLIMETER converts the first point to
        // millimeters, adds 10 to its X and returns a MILLIMETER point.
        UnitPosition transformed = this.toUnit(another.getUnit());
        return new UnitPosition(transformed.x + another.x, transformed.y + another.y, transformed.z + another.z, transformed.unit);
    }

    public UnitPosition subtract(UnitPosition another) {
        UnitPosition transformed = this.toUnit(another.getUnit());
        // Follows the same unit rule as add: the result is in the unit of another, and the order
        // is this minus another.
        return new UnitPosition(transformed.x - another.x, transformed.y - another.y, transformed.z - another.z, transformed.unit);
    }

    public UnitPosition addX(double value, Unit valueUnit) {
        // value is taken in valueUnit, so the point is converted to that unit first and the result
        // stays in it.
        UnitPosition transformed = this.toUnit(valueUnit);
        return new UnitPosition(transformed.x + value, transformed.y, transformed.z, transformed.unit);
    }

    public UnitPosition addY(double value, Unit valueUnit) {
        UnitPosition transformed = this.toUnit(valueUnit);
        return new UnitPosition(transformed.x, transformed.y + value, transformed.z, transformed.unit);
    }

    public UnitPosition addZ(double value, Unit valueUnit) {
        UnitPosition transformed = this.toUnit(valueUnit);
        return new UnitPosition(transformed.x, transformed.y, transformed.z + value, transformed.unit);
    }

    public UnitPosition withX(double value, Unit valueUnit) {
        UnitPosition transformed = this.toUnit(valueUnit);
        return new UnitPosition(value, transformed.y, transformed.z, transformed.unit);
    }

    public UnitPosition withY(double value, Unit valueUnit) {
        UnitPosition transformed = this.toUnit(valueUnit);
        return new UnitPosition(transformed.x, value, transformed.z, transformed.unit);
    }

    public UnitPosition withZ(double value, Unit valueUnit) {
        UnitPosition transformed = this.toUnit(valueUnit);
        return new UnitPosition(transformed.x, transformed.y, value, transformed.unit);
    }

    /**
     * Multiplies all three coordinates and keeps the unit; negate uses a factor of -1.
     */
    public UnitPosition scale(double scale) {
        return new UnitPosition(x * scale, y * scale, z * scale, this.unit);
    }

    public UnitPosition negate() {
        return this.scale(-1);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Unit getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", UnitPosition.class.getSimpleName() + "[", "]")
                .add("x=" + x)
                .add("y=" + y)
                .add("z=" + z)
                .add("unit=" + unit)
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UnitPosition that = (UnitPosition) o;
        // Double.compare makes NaN equal to NaN but 0.0 unequal to -0.0, and the unit must match,
        // so one point stated in two units is not equal.
        return Double.compare(that.x, x) == 0 &&
               Double.compare(that.y, y) == 0 &&
               Double.compare(that.z, z) == 0 &&
               unit == that.unit;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z, unit);
    }
}
