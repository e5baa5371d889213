/*
 * get returns only the step size, 1 or 10, the same for increase and decrease, so callers take the
 * direction from the constant itself.
 */
package com.brivotia.cnc.core.base.device.machine;

public enum OverrideType {

  DECREASE_1(1),

  DECREASE_10(10),

  INCREASE_1(1),

  INCREASE_10(10);

  private final int value;

  OverrideType(int value) {
    this.value = value;
  }

  public int get() {
    return value;
  }
}
