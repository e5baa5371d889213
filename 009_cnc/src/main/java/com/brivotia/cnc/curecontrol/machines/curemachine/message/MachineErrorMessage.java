/*
 * Device message naming an error type. toString prints the type inside braces with no field label.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineErrorMessage(String type) implements DeviceMessage {
    @Override
    public String toString() {
        return "MachineErrorMessage{" + type + "}";
    }
}
