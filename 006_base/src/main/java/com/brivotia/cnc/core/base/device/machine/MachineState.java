/*
 * Maps state text such as "Idle" or "Door:2" to constants, using a static map keyed by each
 * description so lookup is by exact, case-sensitive text.
 */
package com.brivotia.cnc.core.base.device.machine;

import java.util.HashMap;
import java.util.Map;

public enum MachineState {


  IDLE("Idle"),

  RUN("Run"),

  HOLD_0("Hold:0"),

  HOLD_1("Hold:1"),

  JOG("Jog"),

  ALARM("Alarm"),

  DOOR_0("Door:0"),

  DOOR_1("Door:1"),

  DOOR_2("Door:2"),

  DOOR_3("Door:3"),

  CHECK("Check"),

  HOME("Home"),

  SLEEP("Sleep"),

  WAIT_1("Wait:1"),

  UNKNOWN("Unknown"),

  DISCONNECTED("");


  /**
   * Filled once in the static block, after all constants exist. Every description differs, so no
   * entry overwrites another.
   */
  private static final Map<String, MachineState> lookup = new HashMap<>();

  static {
    for (MachineState stateType : MachineState.values()) {
      lookup.put(stateType.getDescription(), stateType);
    }
  }

  /**
   * Falls back to UNKNOWN for any unmatched text, so getName("Hold") gives UNKNOWN because only
   * "Hold:0" and "Hold:1" are keys.
   */
  public static MachineState getName(String description) {
    return lookup.getOrDefault(description, UNKNOWN);
  }

  /**
   * Like getName, but null for unmatched text.
   */
  public static MachineState get(String description) {
    return lookup.get(description);
  }

  private final String description;


  MachineState(String description) {
    this.description = description;
  }


  public String getDescription() {
    return description;
  }
}
