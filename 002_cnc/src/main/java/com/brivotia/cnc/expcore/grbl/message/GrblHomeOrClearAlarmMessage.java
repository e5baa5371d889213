/*
 * Marker message with no fields. Its fixed toString names it instead of printing Object's
 * hash-bearing default.
 */
package com.brivotia.cnc.expcore.grbl.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public class GrblHomeOrClearAlarmMessage implements DeviceMessage {
    @Override
    public String toString() {
        return "GrblHomeOrClearAlarmMessage";
    }
}
