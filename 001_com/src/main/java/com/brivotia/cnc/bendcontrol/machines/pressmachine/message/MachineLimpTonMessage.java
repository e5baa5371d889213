/*
 * Field-less class message; its type alone identifies the event.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public class MachineLimpTonMessage implements DeviceMessage {
}
