/*
 * Recognises the literal line "[LIMP MODE]", which is passed to the base class. get answers it
 * with a new MachineLimpTonMessage on each call.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineLimpTonMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.ExactMatchMessageParserBase;

public class MachineLimpTonMessageParser extends ExactMatchMessageParserBase {

  public MachineLimpTonMessageParser() {
    super("[LIMP MODE]");
  }

  @Override
  protected DeviceMessage get() {
    return new MachineLimpTonMessage();
  }
}
