/*
 * Component-less record; any two instances are equal.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineSoftResetMessage() implements DeviceMessage {
}
