/*
 * Device message naming a warning type. toString prints the type inside braces with no field
 * label.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineWarningMessage(String type) implements DeviceMessage {
    @Override
    public String toString() {
        return "MachineWarningMessage{" + type + "}";
    }
}
