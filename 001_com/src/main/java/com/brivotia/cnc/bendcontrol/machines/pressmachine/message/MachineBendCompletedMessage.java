/*
 * Field-less class message; as a plain class it compares by identity.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public class MachineBendCompletedMessage implements DeviceMessage {
}
