/*
 * Maps bracketed "[... ERROR]" lines to one of two error message types, chosen by the text before
 * " ERROR".
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineLoadRetractErrorMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineRetractPlaneErrorMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineErrorMessageParser extends PatternMessageParserBase {

  /**
   * The group may be empty. So "[ ERROR]" matches with an empty type and then reaches the default
   * case, which throws.
   */
  private static final Pattern PATTERN = Pattern.compile("\\[(?<errorType>.*) ERROR\\]");

  public MachineErrorMessageParser() {
    super(PATTERN);
  }

  @Override
  protected DeviceMessage parse(Matcher matcher) {
    String errorType = matcher.group("errorType");
    DeviceMessage message;

    // Only the exact texts "LOAD RETRACT" and "RETRACT PLANE" produce a message. Any difference in
    // case or spacing falls to the default and throws IllegalStateException.
    switch(errorType) {
      case "LOAD RETRACT":
        message = new MachineLoadRetractErrorMessage();
        break;
      case "RETRACT PLANE":
        message = new MachineRetractPlaneErrorMessage();
        break;
      default:
        throw new IllegalStateException("Unexpected error type value: " + errorType);
    }

    return message;
  }
}
