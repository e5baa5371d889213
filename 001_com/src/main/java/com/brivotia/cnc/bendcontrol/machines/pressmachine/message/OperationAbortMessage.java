/*
 * Field-less class message; it compares by identity.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public class OperationAbortMessage implements DeviceMessage {
}
