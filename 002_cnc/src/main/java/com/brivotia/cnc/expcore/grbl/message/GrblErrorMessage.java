/*
 * The error:n reply to a command, holding n as errorCode.
 */
package com.brivotia.cnc.expcore.grbl.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record GrblErrorMessage(int errorCode) implements DeviceMessage {
}
