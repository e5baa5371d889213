/*
 * Reads the firmware version from the device's bracketed greeting line and wraps it in a
 * MachineWelcomeMessage.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineWelcomeMessage;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineWelcomeMessageParser extends PatternMessageParserBase {

  /**
   * The version is digits, an optional dotted part and optional trailing letters. A line ending
   * "v2.1b]" passes "2.1b" to FirmwareVersion.fromString, while "v2.1.3" does not match.
   */
  private static final Pattern PATTERN =
      Pattern.compile("\\[LS-BEND v(?<version>\\d+(?:\\.\\d+)?(?:[a-zA-Z]+)?)\\]");

  public MachineWelcomeMessageParser() {
    super(PATTERN);
  }

  @Override
  protected DeviceMessage parse(Matcher matcher) {
    FirmwareVersion version = FirmwareVersion.fromString(matcher.group("version"));
    return new MachineWelcomeMessage(version);
  }
}
