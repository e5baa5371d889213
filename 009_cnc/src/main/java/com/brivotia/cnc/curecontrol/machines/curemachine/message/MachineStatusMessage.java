/*
 * Device message holding one status snapshot: state and time as text, several temperature
 * readings, coil, fan, light, stay-on and door flags, fan speed and PID output. The builder lets a
 * parser set the fields in any order.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import lombok.Builder;

@Builder
public record MachineStatusMessage(String state, String time, boolean isFahrenheit, double targetTemperature,
                                   double temperatureReading, double temperature1, double temperature2, boolean coil,
                                   boolean fan, int fanSpeed, boolean light, double internalTemperature,
                                   double pidOutput, boolean stayOn, int stayOnMinutes,
                                   boolean doorClosed) implements DeviceMessage {
}
