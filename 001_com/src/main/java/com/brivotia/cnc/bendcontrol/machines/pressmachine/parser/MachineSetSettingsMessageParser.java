/*
 * Parses settings confirmations of the form "key set to: value" into a MachineSettingsMessage that
 * holds the key and its numeric value.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.parser;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineSettingsMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineSetSettingsMessageParser extends PatternMessageParserBase {

  /**
   * The value must contain a decimal point and may be negative. So "x set to: -2.50" matches with
   * value -2.5, while "x set to: 3" does not match.
   */
  private static final Pattern PATTERN = Pattern.compile("(?<key>\\w+) " +
                                                         "set to: " +
                                                         "(?<value>-?\\d+\\.\\d+)");

  public MachineSetSettingsMessageParser() {
    super(PATTERN);
  }

  @Override
  protected DeviceMessage parse(Matcher matcher) {
    String key = matcher.group("key");
    String value = matcher.group("value");

    return new MachineSettingsMessage(key, Double.parseDouble(value));
  }

}
