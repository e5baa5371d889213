/*
 * Extracts the text the device reports having received, from lines like "[RECEIVED STRING: ...]",
 * and wraps it in a MachineEchoMessage.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineEchoMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineEchoMessageParser extends PatternMessageParserBase {

  /**
   * The group is greedy up to the last closing bracket. So "[RECEIVED STRING: G1 [A]]" yields "G1
   * [A]".
   */
  private static final Pattern PATTERN = Pattern.compile("\\[RECEIVED STRING: (?<string>.+)\\]");

  public MachineEchoMessageParser() {
    super(PATTERN);
  }

  @Override
  protected DeviceMessage parse(Matcher matcher) {
    String echoedCommand = matcher.group("string");
    return new MachineEchoMessage(echoedCommand);
  }
}
