/*
 * Sets up the shared device message processor for the cure press by giving it a fixed set of
 * parsers. These cover welcome, status, error, warning, thermocouple fault, echo and EEPROM reset
 * messages. The class adds no behaviour of its own, so message handling is done by
 * DeviceMessageProcessor using these parsers.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine;

import com.brivotia.cnc.curecontrol.machines.curemachine.parser.MachineEchoMessageParser;
import com.brivotia.cnc.curecontrol.machines.curemachine.parser.MachineEepromResetMessageParser;
import com.brivotia.cnc.curecontrol.machines.curemachine.parser.MachineErrorMessageParser;
import com.brivotia.cnc.curecontrol.machines.curemachine.parser.MachineStatusMessageParser;
import com.brivotia.cnc.curecontrol.machines.curemachine.parser.MachineWarningMessageParser;
import com.brivotia.cnc.curecontrol.machines.curemachine.parser.MachineWelcomeMessageParser;
import com.brivotia.cnc.curecontrol.machines.curemachine.parser.ThermocoupleFaultMessageParser;
import com.brivotia.cnc.expcore.device.message.DeviceMessageProcessor;
import com.brivotia.cnc.expcore.device.message.MessageParser;

public class PressMachineMessageProcessor extends DeviceMessageProcessor {
    public PressMachineMessageProcessor() {
        // Each processor gets its own new parser instances, listed in the order they are handed to
        // the base class.
        super(new MessageParser[]{
                new MachineWelcomeMessageParser(),
                new MachineStatusMessageParser(),
                new MachineErrorMessageParser(),
                new MachineWarningMessageParser(),
                new ThermocoupleFaultMessageParser(),
                new MachineEchoMessageParser(),
                new MachineEepromResetMessageParser()
        });
    }
}
