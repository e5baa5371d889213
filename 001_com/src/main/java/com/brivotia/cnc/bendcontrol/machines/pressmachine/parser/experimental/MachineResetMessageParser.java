/*
 * Turns "[HARD RESET]" and "[SOFT RESET]" lines into the matching reset message, choosing by the
 * word captured before " RESET".
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineHardResetMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineSoftResetMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineResetMessageParser extends PatternMessageParserBase {

  /**
   * The group accepts any text, even an empty one, so the reset kind is checked only in the switch
   * below.
   */
  private static final Pattern PATTERN = Pattern.compile("\\[(?<resetType>.*) RESET\\]");

  public MachineResetMessageParser() {
    super(PATTERN);
  }

  @Override
  protected DeviceMessage parse(Matcher matcher) {
    String resetType = matcher.group("resetType");
    DeviceMessage message;

    // Matching is exact and case-sensitive. "[hard RESET]" matches the pattern but throws
    // IllegalStateException here.
    switch(resetType) {
      case "HARD":
        message = new MachineHardResetMessage();
        break;
      case "SOFT":
        message = new MachineSoftResetMessage();
        break;
      default:
        throw new IllegalStateException("Unexpected reset type value: " + resetType);
    }

    return message;
  }
}
