/*
 * Turns a device line ending in " REACHED" into a jog-position-reached message by mapping the text
 * before that suffix onto a PressMachineJogType. The pattern goes to the base class, and parse
 * reads its named group.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.parser;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineJogPositionReachedMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachinePositionReachedMessageParser extends PatternMessageParserBase {

  private static final Pattern PATTERN = Pattern.compile("(?<type>.+) REACHED");

  public MachinePositionReachedMessageParser() {
    super(PATTERN);
  }

  @Override
  protected DeviceMessage parse(Matcher matcher) {
    String position = matcher.group("type");

    PressMachineJogType type;

    // Only two texts map to a jog type. For "BEND DEPTH REACHED" the group is "BEND DEPTH", which
    // gives BEND. Any other text throws instead of returning a message.
    switch (position) {
      case "CLAMP":
        type = PressMachineJogType.CLAMP;
        break;
      case "BEND DEPTH":
        type = PressMachineJogType.BEND;
        break;
      default:
        throw new IllegalStateException("Unexpected jog type value: " + position);
    }

    return new MachineJogPositionReachedMessage(type);
  }
}
