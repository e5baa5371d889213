/*
 * Holds a mutable 3D point together with the unit its coordinates are in, which is inches unless a
 * unit is passed. Factories build positions from raw coordinates, from another Position or from a
 * UnitPosition. toUnit rescales through UnitUtils.scale, and toUnitPosition converts back, so the
 * two types can be exchanged.
 */
package com.brivotia.cnc.core.visualizer;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.base.units.UnitUtils;

import javafx.geometry.Point3D;

/**
 * The position in space.
 */
public class Position {

  private Point3D point;

  /**
   * Constructors and factories that take no unit keep this default, so origin() and from(x, y, z)
   * are in inches.
   */
  private Unit unit = Unit.INCH;

  private Position(double x, double y, double z) {
    this.point = new Point3D(x, y, z);
  }

  private Position(double x, double y, double z, Unit unit) {
    this.point = new Point3D(x, y, z);
    this.unit = unit;
  }

  public static Position origin() {
    return new Position(0.0, 0.0, 0.0);
  }

  public static Position from(double x, double y, double z) {
    return new Position(x, y, z);
  }

  public static Position from(double x, double y, double z, Unit unit) {
    if (Unit.INCH == unit) {
      return new Position(x, y, z);
    } else {
      double scale = UnitUtils.scale(Unit.INCH, Unit.MILLIMETER);
      return new Position(x * scale, y * scale, z * scale, Unit.MILLIMETER);
    }
  }

  public static Position from(Position position) {

    // The coordinates and the unit are copied.
    return new Position(position.point.getX(), position.point.getY(), position.point.getZ(), position.unit);
  }

  /**
   * The unit is taken as given, and the coordinates are copied without conversion.
   */
  public static Position from(UnitPosition position) {
    return new Position(position.getX(), position.getY(), position.getZ(), position.getUnit());
  }

  public UnitPosition toUnitPosition() {
    return new UnitPosition(point.getX(), point.getY(), point.getZ(), unit);
  }

  /**
   * When the unit already matches, the same instance is returned rather than a copy, so setters
   * called on the result also change this position; otherwise each coordinate is multiplied by the
   * scale from this unit to unitTo.
   */
  public Position toUnit(Unit unitTo) {
    if (this.unit == unitTo) {
      return this;
    }
    double scale = UnitUtils.scale(this.unit, unitTo);
    return new Position(point.getX() * scale, point.getY() * scale, point.getZ() * scale, unitTo);
  }

  public double getX() {
    return this.point.getX();
  }

  public double getY() {
    return this.point.getY();
  }

  public double getZ() {
    return this.point.getZ();
  }

  /**
   * Point3D is immutable, so each setter builds a new point that keeps the other two coordinates;
   * the unit is left unchanged.
   */
  public void setX(double x) {
    this.point = new Point3D(x, point.getY(), point.getZ());
  }

  public void setY(double y) {
    this.point = new Point3D(point.getX(), y, point.getZ());
  }

  public void setZ(double z) {
    this.point = new Point3D(point.getX(), point.getY(), z);
  }

  @Override
  public String toString() {
    return "[x = " + point.getX() + ", y = " + point.getY() + ", z = " + point.getZ() + "]";
  }
}
