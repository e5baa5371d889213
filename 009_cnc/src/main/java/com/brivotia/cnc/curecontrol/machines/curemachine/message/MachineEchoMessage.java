/*
 * Device message with the command text the machine echoed back. toString prints it inside braces
 * with no field label.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineEchoMessage(String echoedCommand) implements DeviceMessage {
    @Override
    public String toString() {
        return "MachineEchoMessage{" + echoedCommand + "}";
    }
}
