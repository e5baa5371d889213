/*
 * Maps "[MACHINE NOT ...]" lines to a not-connected or not-idle message, chosen by the text after
 * "NOT ".
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineNotConnectedMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineNotIdleMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineUnexpectedStateMessageParser extends PatternMessageParserBase {

  /**
   * For "[MACHINE NOT IDLE]" the group is "IDLE". Empty or other text matches here and then fails
   * in the switch.
   */
  private static final Pattern PATTERN = Pattern.compile("\\[MACHINE NOT (?<state>.*)\\]");

  public MachineUnexpectedStateMessageParser() {
    super(PATTERN);
  }

  @Override
  protected DeviceMessage parse(Matcher matcher) {
    String state = matcher.group("state");
    DeviceMessage message;

    // Unlisted states throw IllegalStateException, so each accepted line yields exactly one of the
    // two message types.
    switch(state) {
      case "CONNECTED":
        message = new MachineNotConnectedMessage();
        break;
      case "IDLE":
        message = new MachineNotIdleMessage();
        break;
      default:
        throw new IllegalStateException("Unexpected state type value: " + state);
    }

    return message;
  }
}
