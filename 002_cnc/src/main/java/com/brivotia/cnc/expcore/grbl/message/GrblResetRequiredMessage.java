/*
 * Marker message for GRBL's "[MSG:Reset to continue]" line; it carries no data.
 */
package com.brivotia.cnc.expcore.grbl.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public class GrblResetRequiredMessage implements DeviceMessage {
    @Override
    public String toString() {
        return "GrblResetRequiredMessage";
    }
}
