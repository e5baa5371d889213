/*
 * Field-less class message, so it compares by identity.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public class MachinePedalReleasedMessage implements DeviceMessage {
}
