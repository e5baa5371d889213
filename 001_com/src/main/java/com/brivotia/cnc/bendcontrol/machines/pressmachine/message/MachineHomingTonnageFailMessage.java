/*
 * Field-less class message; being a class, it compares by identity.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public class MachineHomingTonnageFailMessage implements DeviceMessage {
}
