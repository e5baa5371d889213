package com.brivotia.cnc.core.utils;

import com.brivotia.cnc.core.visualizer.Position;

/**
 * Reads the position fields of a GRBL status report, e.g. "MPos:1.000,2.000,0.000". The machine
 * reports in inches.
 */
public final class GrblUtils {

  private GrblUtils() {
  }

  public static Position parseMachinePosition(String field) {
    return parsePosition(field);
  }

  public static Position parseWorkPosition(String field) {
    return parsePosition(field);
  }

  public static Position parseWcoPosition(String field) {
    return parsePosition(field);
  }

  private static Position parsePosition(String field) {
    String[] values = field.substring(field.indexOf(':') + 1).split(",");
    return Position.from(Double.parseDouble(values[0]), Double.parseDouble(values[1]), Double.parseDouble(values[2]));
  }
}
