package com.brivotia.cnc.core.visualizer;

import com.brivotia.cnc.core.base.gcode.GcodeUtils;

import java.util.List;

/**
 * Splits G-code commands into their words.
 */
public class GcodeParser {

  /**
   * "G1X10.5Y-2" gives G1, X10.5, Y-2.
   */
  public List<String> splitCommand(String command) {
    return GcodeUtils.splitCommandIntoWords(command);
  }
}
