/*
 * Marker message with no fields. A fixed toString replaces Object's default, which adds a hash.
 */
package com.brivotia.cnc.expcore.grbl.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public class GrblCheckLimitsMessage implements DeviceMessage {
    @Override
    public String toString() {
        return "GrblCheckLimitsMessage";
    }
}
