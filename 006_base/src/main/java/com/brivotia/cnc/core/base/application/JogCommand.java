package com.brivotia.cnc.core.base.application;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.Unit;

import java.util.StringJoiner;

/**
 * Immutable description of a single jog move. It does not override equals or hashCode, so two
 * commands with the same values are still different objects.
 */
public class JogCommand {

  /* Fields */
  private final Axis axis;
  private final double step;
  private final int speed;
  private final Unit unit;

  /**
   * Creates a new {@link JogCommand} instance.
   *
   * @param axis axis to jog
   * @param step movement measured in {@code unit}
   * @param speed movement speed
   * @param unit unit in which the step and speed are inferred
   */
  public JogCommand(Axis axis, double step, int speed, Unit unit) {
    this.axis = axis;
    // Step and speed are stored as given, with no range or sign check, and both are read in the
    // stored unit.
    this.step = step;
    this.speed = speed;
    this.unit = unit;
  }

  public Axis getAxis() {
    return axis;
  }

  public double getStep() {
    return step;
  }

  public int getSpeed() {
    return speed;
  }

  public Unit getUnit() {
    return unit;
  }

  @Override
  public String toString() {
    return new StringJoiner(", ", JogCommand.class.getSimpleName() + "[", "]")
        .add("axis=" + axis)
        .add("step=" + step)
        .add("speed=" + speed)
        .add("unit=" + unit)
        .toString();
  }
}
