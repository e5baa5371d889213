/*
 * Callbacks for curing oven events. They cover start-up with the firmware version; new status,
 * temperature, EEPROM and settings data; and the life of an operation, from denied, started,
 * finished with a status or aborted, to cut short by a disconnect or reset. They also cover
 * connection and reset events, raw serial traffic, and alarms, thermocouple faults, warnings and
 * errors. None of the 24 methods has a default body, so an implementer must write every one.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.handler;

import com.brivotia.cnc.curecontrol.core.units.TemperatureUnitValue;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineError;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineSettings;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineStatus;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineWarning;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.CureMachineEepromSettings;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;

/**
 * Callback surface for curing oven events.
 */
public interface CureMachineListener {
    void onMachineInitialized(FirmwareVersion firmwareVersion);

    void onStatusUpdated(CureMachineStatus status);

    void onTemperatureReadingUpdated(TemperatureUnitValue value);

    void onEepromStatusUpdated(CureMachineEepromSettings status);

    void onSettingsUpdated(CureMachineSettings settings);

    void onOperationExecutionDenied(CureMachineOperation operation);

    void onOperationStarted(CureMachineOperation operation);

    /**
     * Carries the operation together with the OperationExecutionStatus it ended with.
     */
    void onOperationFinished(CureMachineOperation operation, OperationExecutionStatus status);

    void onOperationAborted(CureMachineOperation operation);

    void onDisconnectedDuringOperation(CureMachineOperation operation);

    void onResetDuringOperation(CureMachineOperation operation);

    void onMachineResetting();

    void onMachineConnectionProblem();

    void onMachineDisconnected();

    void onMachineHardReset();

    /**
     * Receives each serial message as a SerialMessage.
     */
    void onIOEvent(SerialMessage message);

    void onInvalidCommandReceived();

    void onMachineNotIdle();

    void onMachineAlarmTriggered();

    void onMachineAlarmCleared();

    void onThermocoupleFault();

    void onMachineEepromResetSuccess();

    void onMachineWarning(CureMachineWarning warning);

    void onMachineError(CureMachineError error);
}
