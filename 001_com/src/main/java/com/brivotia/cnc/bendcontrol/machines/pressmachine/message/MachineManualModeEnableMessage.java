/*
 * Record holding one boolean, matching the argument of onManualModeEnabledChanged.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

public record MachineManualModeEnableMessage(boolean enabled) implements DeviceMessage {

}
