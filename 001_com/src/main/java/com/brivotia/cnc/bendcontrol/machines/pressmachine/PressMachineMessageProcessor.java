/*
 * Builds the press machine's message processor by giving DeviceMessageProcessor a fixed set of
 * twelve parsers. Their classes cover fail, operation-completed, echo, invalid, error,
 * unexpected-state, pedal-released, status, EEPROM, welcome, reset and limp-ton messages. The
 * superclass takes over from there, so this class holds no state of its own.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental.MachineEchoMessageParser;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental.MachineEepromMessageParser;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental.MachineErrorMessageParser;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental.MachineFailMessageParser;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental.MachineInvalidMessageParser;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental.MachineLimpTonMessageParser;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental.MachineOperationCompletedMessageParser;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental.MachinePedalReleasedMessageParser;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental.MachineResetMessageParser;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental.MachineStatusMessageParser;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental.MachineUnexpectedStateMessageParser;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental.MachineWelcomeMessageParser;
import com.brivotia.cnc.expcore.device.message.DeviceMessageProcessor;

public class PressMachineMessageProcessor extends DeviceMessageProcessor {
    /**
     * Each processor instance creates its own parser objects, so no parser instance is shared
     * between processors.
     */
    public PressMachineMessageProcessor() {
        // The parsers are passed in this exact order. Before reordering or adding one, check how
        // DeviceMessageProcessor uses the order of its arguments.
        super(new MachineFailMessageParser(),
                new MachineOperationCompletedMessageParser(),
                new MachineEchoMessageParser(),
                new MachineInvalidMessageParser(),
                new MachineErrorMessageParser(),
                new MachineUnexpectedStateMessageParser(),
                new MachinePedalReleasedMessageParser(),
                new MachineStatusMessageParser(),
                new MachineEepromMessageParser(),
                new MachineWelcomeMessageParser(),
                new MachineResetMessageParser(),
                new MachineLimpTonMessageParser());
    }

}
