/*
 * Turns "[INVALID ...]" replies into an invalid-jog-type or invalid-command message, chosen by the
 * text after "INVALID ".
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineInvalidCommandMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineInvalidJogTypeMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineInvalidMessageParser extends PatternMessageParserBase {

  /**
   * The captured text runs to the closing bracket, so "[INVALID JOGTYPE]" gives "JOGTYPE". That
   * spelling is one word with no space, so "JOG TYPE" would not hit that case.
   */
  private static final Pattern PATTERN = Pattern.compile("\\[INVALID (?<type>.*)\\]");

  public MachineInvalidMessageParser() {
    super(PATTERN);
  }

  @Override
  protected DeviceMessage parse(Matcher matcher) {
    String type = matcher.group("type");
    DeviceMessage message;

    // Unlisted types throw IllegalStateException rather than returning a message.
    switch(type) {
      case "JOGTYPE":
        message = new MachineInvalidJogTypeMessage();
        break;
      case "COMMAND":
        message = new MachineInvalidCommandMessage();
        break;
      default:
        throw new IllegalStateException("Unexpected invalid type value: " + type);
    }

    return message;
  }
}
