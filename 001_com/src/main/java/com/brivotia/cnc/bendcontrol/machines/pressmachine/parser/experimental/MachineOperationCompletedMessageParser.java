/*
 * Maps "[... COMPLETED]" lines to a bend-completed or jog-completed message, according to the text
 * before " COMPLETED".
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineBendCompletedMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineJogCompletedMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineOperationCompletedMessageParser extends PatternMessageParserBase {

  /**
   * For "[BEND COMPLETED]" the group is "BEND". An empty or unlisted operation still matches the
   * pattern and is rejected only in the switch.
   */
  private static final Pattern PATTERN = Pattern.compile("\\[(?<operation>.*) COMPLETED\\]");

  public MachineOperationCompletedMessageParser() {
    super(PATTERN);
  }

  @Override
  protected DeviceMessage parse(Matcher matcher) {
    String operation = matcher.group("operation");
    DeviceMessage message;

    // Unlisted operations throw IllegalStateException, so the caller gets an exception rather than
    // a null message for unknown text.
    switch(operation) {
      case "BEND":
        message = new MachineBendCompletedMessage();
        break;
      case "JOG":
        message = new MachineJogCompletedMessage();
        break;
      default:
        throw new IllegalStateException("Unexpected operation completed type value: " + operation);
    }

    return message;
  }
}
