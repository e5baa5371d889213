/*
 * Keeps a machine's width, length and height as UnitValue objects fixed at construction, stored as
 * given with no checks, so a null argument comes back unchanged from its getter.
 */
package com.brivotia.cnc.core.base.device.machine;

import com.brivotia.cnc.core.base.units.UnitValue;

import java.util.StringJoiner;

public class MachineDimensions {

  private final UnitValue width;

  private final UnitValue length;

  private final UnitValue height;


  /**
   * Arguments run width, length, height, which differs from the getter order.
   */
  public MachineDimensions(UnitValue width, UnitValue length, UnitValue height) {
    this.width = width;
    this.length = length;
    this.height = height;
  }

  public UnitValue getLength() {
    return length;
  }

  public UnitValue getWidth() {
    return width;
  }

  public UnitValue getHeight() {
    return height;
  }

  @Override
  public String toString() {
    return new StringJoiner(", ", MachineDimensions.class.getSimpleName() + "[", "]")
        .add("width=" + width)
        .add("length=" + length)
        .add("height=" + height)
        .toString();
  }
}
