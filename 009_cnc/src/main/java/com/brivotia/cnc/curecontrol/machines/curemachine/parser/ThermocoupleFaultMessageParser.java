/*
 * Registers the fixed line "Thermocouple fault(s) detected!" with the base class and, through get,
 * supplies a fresh thermocouple-fault message each time one is asked for.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.parser;

import com.brivotia.cnc.curecontrol.machines.curemachine.message.ThermocoupleFaultMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.ExactMatchMessageParserBase;

public class ThermocoupleFaultMessageParser extends ExactMatchMessageParserBase {
    public ThermocoupleFaultMessageParser() {
        super("Thermocouple fault(s) detected!");
    }

    @Override
    protected DeviceMessage get() {
        return new ThermocoupleFaultMessage();
    }
}
