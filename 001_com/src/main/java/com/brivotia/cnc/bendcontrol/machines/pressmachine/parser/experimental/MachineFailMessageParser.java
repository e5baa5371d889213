/*
 * Maps bracketed "[... FAIL]" lines to one of four failure message types, picked by the exact text
 * before " FAIL". Each call creates a new message, and nothing from the line is carried into it
 * beyond that choice.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineBendReachFailMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineHomingDirectionFailMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineHomingTonnageFailMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineRetractDirectionFailMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineFailMessageParser extends PatternMessageParserBase {

  /**
   * The group allows any text, including an empty one. For "[BEND REACH FAIL]" it captures "BEND
   * REACH".
   */
  private static final Pattern PATTERN = Pattern.compile("\\[(?<failType>.*) FAIL\\]");

  public MachineFailMessageParser() {
    super(PATTERN);
  }

  @Override
  protected DeviceMessage parse(Matcher matcher) {
    String failType = matcher.group("failType");
    DeviceMessage message;

    // Any text outside the four cases, lowercase variants included, throws IllegalStateException
    // instead of producing a message. Recognising new wording therefore needs a case here.
    switch(failType) {
      case "HOMING TONNAGE":
        message = new MachineHomingTonnageFailMessage();
        break;
      case "BEND REACH":
        message = new MachineBendReachFailMessage();
        break;
      case "HOMING DIRECTION":
        message = new MachineHomingDirectionFailMessage();
        break;
      case "RETRACT DIRECTION":
        message = new MachineRetractDirectionFailMessage();
        break;
      default:
        throw new IllegalStateException("Unexpected fail type value: " + failType);
    }

    return message;
  }
}
