/*
 * Callback contract for press machine events, with one method per event. It covers machine
 * initialization with its firmware version; status, EEPROM and settings snapshots; the life of a
 * PressMachineOperation from denial or start through finish, abort, disconnect or reset; homing;
 * connection loss; alarms; raw IO serial messages; and bend, pedal and manual-mode signals. None
 * of the methods has a default body, so an implementer must define every one.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.handler;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineSettings;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineStatus;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.PressMachineEepromSettings;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;

public interface PressMachineListener {
    void onMachineInitialized(FirmwareVersion firmwareVersion);

    void onStatusUpdated(PressMachineStatus status);

    void onEepromStatusUpdated(PressMachineEepromSettings status);

    void onSettingsUpdated(PressMachineSettings settings);

    void onOperationExecutionDenied(PressMachineOperation operation);

    void onOperationStarted(PressMachineOperation operation);

    /**
     * Unlike the other operation callbacks, this one also receives an OperationExecutionStatus
     * describing how the operation ended.
     */
    void onOperationFinished(PressMachineOperation operation, OperationExecutionStatus status);

    void onJogPositionReached(PressMachineJogType jogType);

    void onOperationAborted(PressMachineOperation operation);

    void onMachineHomingRequired();

    void onMachineHomed();

    void onDisconnectedDuringOperation(PressMachineOperation operation);

    void onResetDuringOperation(PressMachineOperation operation);

    void onMachineResetting();

    void onMachineConnectionProblem();

    void onMachineDisconnected();

    void onIssuedHydraulicPowerKill();

    void onMachineHardReset();

    void onRetractPlaneError();

    void onIOEvent(SerialMessage message);

    void onPedalReleased();

    void onLimpTon();

    void onBendCompleted();

    void onBendReachFail();

    void onManualModeEnabledChanged(boolean newState);

    void onInvalidCommandReceived();

    void onMachineNotIdle();

    void onMachineAlarmTriggered();

    void onMachineAlarmCleared();
}
