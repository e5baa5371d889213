/*
 * Relays every cure-machine event to a wrapped listener on the JavaFX application thread, so that
 * listener can touch UI state no matter which thread reports the event. Callers hold this wrapper
 * as a CureMachineListener, and each callback hands its arguments to the same method of the
 * delegate. Two dispatch styles are used. The connection, status and operation callbacks always
 * queue through Platform.runLater. The alarm, fault, warning and error callbacks go through
 * FxUtil.fx, which runs at once when already on the FX thread. So a mix of events raised on the FX
 * thread may reach the delegate in a different order from the calls.
 */
package com.brivotia.cnc.curecontrol.util;

import com.brivotia.cnc.curecontrol.core.units.TemperatureUnitValue;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineError;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineSettings;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineStatus;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineWarning;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineListener;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.OperationExecutionStatus;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.CureMachineEepromSettings;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;

import javafx.application.Platform;

public class FxCureMachineListenerWrapper implements CureMachineListener {

    /**
     * Delegate that receives every event; it is set once in the constructor and never replaced.
     */
    private final CureMachineListener listener;

    public FxCureMachineListenerWrapper(CureMachineListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMachineInitialized(FirmwareVersion firmwareVersion) {
        // Queued even when called on the FX thread, so the delegate sees the event only after the
        // current FX task ends; the argument is captured by the lambda at call time.
        Platform.runLater(() -> listener.onMachineInitialized(firmwareVersion));
    }

    @Override
    public void onStatusUpdated(CureMachineStatus status) {
        Platform.runLater(() -> listener.onStatusUpdated(status));
    }

    @Override
    public void onTemperatureReadingUpdated(TemperatureUnitValue value) {
        Platform.runLater(() -> listener.onTemperatureReadingUpdated(value));
    }

    @Override
    public void onEepromStatusUpdated(CureMachineEepromSettings status) {
        Platform.runLater(() -> listener.onEepromStatusUpdated(status));
    }

    @Override
    public void onSettingsUpdated(CureMachineSettings settings) {
        Platform.runLater(() -> listener.onSettingsUpdated(settings));
    }

    @Override
    public void onOperationExecutionDenied(CureMachineOperation operation) {
        Platform.runLater(() -> listener.onOperationExecutionDenied(operation));
    }

    @Override
    public void onOperationStarted(CureMachineOperation operation) {
        Platform.runLater(() -> listener.onOperationStarted(operation));
    }

    @Override
    public void onOperationFinished(CureMachineOperation operation, OperationExecutionStatus status) {
        Platform.runLater(() -> listener.onOperationFinished(operation, status));
    }

    @Override
    public void onOperationAborted(CureMachineOperation operation) {
        Platform.runLater(() -> listener.onOperationAborted(operation));
    }

    @Override
    public void onDisconnectedDuringOperation(CureMachineOperation operation) {
        Platform.runLater(() -> listener.onDisconnectedDuringOperation(operation));
    }
    @Override
    public void onResetDuringOperation(CureMachineOperation operation) {
        Platform.runLater(() -> listener.onResetDuringOperation(operation));
    }
    @Override
    public void onMachineResetting() {
        // The method reference is bound to the listener when this line runs; since the field is
        // final, this behaves like the lambda form used above.
        Platform.runLater(listener::onMachineResetting);
    }
    @Override
    public void onMachineConnectionProblem() {
        Platform.runLater(listener::onMachineConnectionProblem);
    }
    @Override
    public void onMachineDisconnected() {
        Platform.runLater(listener::onMachineDisconnected);
    }

    @Override
    public void onMachineHardReset() {
        Platform.runLater(listener::onMachineHardReset);
    }

    @Override
    public void onIOEvent(SerialMessage message) {
        Platform.runLater(() -> listener.onIOEvent(message));
    }


    @Override
    public void onInvalidCommandReceived() {
        // FxUtil.fx builds a Runnable that runs inline on the FX thread and queues otherwise;
        // calling run() makes that choice here, on the calling thread.
        FxUtil.fx(listener::onInvalidCommandReceived).run();
    }
    @Override
    public void onMachineNotIdle() {
        FxUtil.fx(listener::onMachineNotIdle).run();
    }
    @Override
    public void onMachineAlarmTriggered() {
        FxUtil.fx(listener::onMachineAlarmTriggered).run();
    }
    @Override
    public void onMachineAlarmCleared() {
        FxUtil.fx(listener::onMachineAlarmCleared).run();
    }
    @Override
    public void onThermocoupleFault() {
        FxUtil.fx(listener::onThermocoupleFault).run();
    }
    @Override
    public void onMachineEepromResetSuccess() {
        FxUtil.fx(listener::onMachineEepromResetSuccess).run();
    }
    @Override
    public void onMachineWarning(final CureMachineWarning warning) {
        // The parameter is captured by the lambda, so the delegate gets the same warning reference
        // even when it runs later on the FX thread.
        FxUtil.fx(() -> listener.onMachineWarning(warning)).run();
    }
    @Override
    public void onMachineError(final CureMachineError error) {
        FxUtil.fx(() -> listener.onMachineError(error)).run();
    }
}
