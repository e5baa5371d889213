/*
 * Receives every event a GRBL machine raises: initialization with firmware, settings and modal
 * state; updates to status, settings and G-code state; errors and alarms; each stage of an
 * operation; homing; connection changes; and every line of serial IO. Implementations must move
 * work to the FX thread themselves.
 */
package com.brivotia.cnc.expcore.grbl.handler;

import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.gcode.GCodeModalState;
import com.brivotia.cnc.expcore.grbl.GrblAlarm;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.brivotia.cnc.expcore.grbl.GrblSettings;
import com.brivotia.cnc.expcore.grbl.GrblStatus;

/**
 * Events of a GRBL machine. They are called on the handler's threads, not on the FX thread.
 */
public interface GrblMachineListener {
    void onMachineInitialized(FirmwareVersion firmwareVersion, GrblSettings settings, GCodeModalState gcodeState);

    void onGrblStatusUpdated(GrblStatus status);

    void onGrblSettingsUpdated(GrblSettings settings);

    void onGCodeStateUpdated(GCodeModalState state);

    void onGrblError(GrblError error);

    void onGrblAlarm(GrblAlarm alarm);

    void onOperationExecutionDenied(GrblOperation operation);

    void onOperationStarted(GrblOperation operation);

    void onOperationFinished(GrblOperation operation);

    void onOperationAborted(GrblOperation operation);

    void onMachineHomingRequired();

    void onMachineHomed();

    void onMachineDisconnectedDuringOperation(GrblOperation operation);

    void onGrblResetDuringOperation(GrblOperation operation);

    void onMachineResetting();

    void onMachineConnected();

    void onMachineConnectionProblem();

    void onMachineDisconnected();

    /**
     * Called for each line sent or received, with the time and which way it went.
     */
    void onIOEvent(SerialMessage message);
}
