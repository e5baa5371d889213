package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers shared by the line-rewriting transforms. prefix is kept here and reset by initialize().
 */
public abstract class TransformationGenerator {

  /**
   * Prefix is mutable to handle prefix text that needs to be added as part of
   * a transform
   */
  protected String prefix = "";

  /**
   * Returns the program's lines with this transform applied.
   */
  public abstract List<String> generateProgram(GeneratedData data, Program program);

  protected Map<String, Double> collectCoordinates(List<String> wordList) {
    Map<String, Double> axisToValueMap = new HashMap<>();
    for (String word : wordList) {
      if (!hasCoordinates(word)) {
        continue;
      }
      // The first character is the key and the rest is parsed. A bad number throws
      // NumberFormatException, and a repeated letter keeps the last value.
      axisToValueMap.put(word.substring(0, 1), Double.parseDouble(word.substring(1)));
    }
    return axisToValueMap;
  }

  /**
   * Non-coordinate words keep their order, then coordinates follow in HashMap order. Locale.US
   * forces '.' as the decimal point, and every word is followed by a space.
   */
  protected String createOutputLine(List<String> wordList, Map<String, Double> lineMap) {
    // Rewrite the line with formatted value
    StringBuilder resultStringBuilder = new StringBuilder();
    // Add non-coordinate parts of the original line to the new line
    wordList.stream()
            .filter(e -> !hasCoordinates(e))
            .forEach(e -> resultStringBuilder.append(e).append(" "));
    // Add New coordinates
    lineMap.forEach((key, value) -> resultStringBuilder.append(key).append(String.format(Locale.US, "%.4f", value)).append(" "));
    return resultStringBuilder.toString();
  }

  /**
   * Matches the letters anywhere in the string, not only as a word's first character.
   */
  protected boolean hasCoordinates(String str) {
    // Check if string contains axis coordinates
    String uppercaseStr = str.toUpperCase();
    return uppercaseStr.contains("X") || uppercaseStr.contains("Y")
            || uppercaseStr.contains("I") || uppercaseStr.contains("J");
  }

  protected String getPrefix() {
    return prefix;
  }

  /**
   * The greedy pattern removes from the first '(' to the last ')'. A $ line becomes empty, so
   * callers copy it unchanged.
   */
  protected String preprocessLine(String str) {
    // Strip spaces and comments
    str = str.trim().strip()
            .replaceAll(" ", "")
            .replaceAll("\\(.*\\)", "")
            .replaceAll("^$", "")
            .toUpperCase();
    // If we have a $command remove it so that
    // it doesn't interfere with the transform
    if (str.startsWith("$")) {
      str = "";
    }
    return str;
  }

  protected void initialize() {
    // Reset prefix
    prefix = "";
  }
}
