/*
 * Immutable status snapshot of a cure machine. createFrom copies a MachineStatusMessage field by
 * field, with these exceptions: the state text goes through CureMachineState.lookUp, so
 * unrecognised text becomes UNKNOWN; the Fahrenheit flag picks FAHRENHEIT, else CELSIUS;
 * stayOnMinutes fills stayWarmMinutes; and the H:M:S time text becomes a Duration.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine;

import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineStatusMessage;

import java.time.Duration;

import lombok.Builder;

@Builder(toBuilder = true)
public record CureMachineStatus(
        CureMachineState state,
        Duration time,
        TemperatureUnit temperatureUnit,
        double targetTemperature,
        double temperatureReading,
        double temperature1,
        double temperature2,
        double internalTemperature,
        boolean coil,
        boolean fan,
        int fanSpeed,
        boolean light,
        double pidOutput,
        boolean stayOn,
        int stayWarmMinutes,
        boolean doorClosed
) {


    public static CureMachineStatus createFrom(MachineStatusMessage message) {
        // Convert "H:M:S" into an ISO-8601 duration string
        String[] timeElements = message.time().split(":");
        // Example: "1:05:30" becomes "PT1H05M30S", a Duration of 1 hour 5 minutes 30 seconds.
        // Fewer than three parts throw ArrayIndexOutOfBoundsException, and non-numeric parts make
        // Duration.parse throw DateTimeParseException.
        String timeISO9601 = "PT" + timeElements[0] + "H" + timeElements[1] + "M" + timeElements[2] + "S";

        return CureMachineStatus.builder()
                .state(CureMachineState.lookUp(message.state()))
                .time( Duration.parse(timeISO9601))
                .temperatureUnit( message.isFahrenheit() ? TemperatureUnit.FAHRENHEIT : TemperatureUnit.CELSIUS)
                .targetTemperature( message.targetTemperature())
                .temperatureReading( message.temperatureReading())
                .temperature1( message.temperature1())
                .temperature2( message.temperature2())
                .internalTemperature( message.internalTemperature())
                .coil( message.coil())
                .fan( message.fan())
                .fanSpeed( message.fanSpeed())
                .light( message.light())
                .pidOutput( message.pidOutput())
                .stayOn( message.stayOn())
                .stayWarmMinutes(message.stayOnMinutes())
                .doorClosed( message.doorClosed())
                .build();
    }
}
