/*
 * Registers the fixed line [EEPROM_CLEARED] with the base class and, through get, supplies a fresh
 * EEPROM-reset message each time one is asked for.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.parser;

import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineEepromResetMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.ExactMatchMessageParserBase;

public class MachineEepromResetMessageParser extends ExactMatchMessageParserBase {
    public MachineEepromResetMessageParser() {
        super("[EEPROM_CLEARED]");
    }

    @Override
    protected DeviceMessage get() {
        return new MachineEepromResetMessage();
    }
}
