/*
 * Recognises the literal line "[PEDAL RELEASED]" through the base class, which is given that text.
 * get builds a new MachinePedalReleasedMessage on each call.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachinePedalReleasedMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.ExactMatchMessageParserBase;

public class MachinePedalReleasedMessageParser extends ExactMatchMessageParserBase {

  public MachinePedalReleasedMessageParser() {
    super("[PEDAL RELEASED]");
  }

  @Override
  protected DeviceMessage get() {
    return new MachinePedalReleasedMessage();
  }
}
