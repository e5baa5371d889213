/*
 * Relays every GrblMachineListener callback to a wrapped listener by posting it with
 * Platform.runLater, so the wrapped listener always runs on the JavaFX Application Thread while
 * the caller returns at once. Posted calls run in the order they were posted, which keeps
 * sequences such as operation started then finished intact. Arguments are captured by reference,
 * so if a caller changes an argument object after the call, the listener can see that change.
 * Platform.runLater throws IllegalStateException if the JavaFX toolkit is not running.
 */
package com.brivotia.cnc.cutcontrol.util;

import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.gcode.GCodeModalState;
import com.brivotia.cnc.expcore.grbl.GrblAlarm;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.brivotia.cnc.expcore.grbl.GrblSettings;
import com.brivotia.cnc.expcore.grbl.GrblStatus;
import com.brivotia.cnc.expcore.grbl.handler.GrblMachineListener;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;

import javafx.application.Platform;

public class FxMachineListenerWrapper implements GrblMachineListener {

    /**
     * Delegate that receives every event on the FX thread; it is not checked for null here.
     */
    private final GrblMachineListener listener;

    public FxMachineListenerWrapper(GrblMachineListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMachineInitialized(FirmwareVersion firmwareVersion, GrblSettings grblSettings, GCodeModalState gCodeModalState) {
        // All three initialization values travel in one runnable, so the listener gets them
        // together in a single call.
        Platform.runLater(() -> listener.onMachineInitialized(firmwareVersion, grblSettings, gCodeModalState));
    }

    @Override
    public void onGrblStatusUpdated(GrblStatus grblStatus) {
        Platform.runLater(() -> listener.onGrblStatusUpdated(grblStatus));
    }

    @Override
    public void onGrblSettingsUpdated(GrblSettings grblSettings) {
        Platform.runLater(() -> listener.onGrblSettingsUpdated(grblSettings));
    }

    @Override
    public void onGCodeStateUpdated(GCodeModalState gCodeModalState) {
        Platform.runLater(() -> listener.onGCodeStateUpdated(gCodeModalState));
    }

    @Override
    public void onGrblError(GrblError grblError) {
        Platform.runLater(() -> listener.onGrblError(grblError));
    }

    @Override
    public void onGrblAlarm(GrblAlarm grblAlarm) {
        Platform.runLater(() -> listener.onGrblAlarm(grblAlarm));
    }

    @Override
    public void onOperationExecutionDenied(GrblOperation operation) {
        Platform.runLater(() -> listener.onOperationExecutionDenied(operation));
    }

    @Override
    public void onOperationStarted(GrblOperation operation) {
        Platform.runLater(() -> listener.onOperationStarted(operation));
    }

    @Override
    public void onOperationFinished(GrblOperation operation) {
        Platform.runLater(() -> listener.onOperationFinished(operation));
    }

    @Override
    public void onOperationAborted(GrblOperation operation) {
        Platform.runLater(() -> listener.onOperationAborted(operation));
    }

    @Override
    public void onMachineHomingRequired() {
        // A method reference evaluates listener when it is posted, so a null delegate throws
        // NullPointerException on the calling thread here, whereas the lambda-based methods would
        // fail later on the FX thread.
        Platform.runLater(listener::onMachineHomingRequired);
    }

    @Override
    public void onMachineHomed() {
        Platform.runLater(listener::onMachineHomed);
    }

    @Override
    public void onMachineDisconnectedDuringOperation(GrblOperation operation) {
        Platform.runLater(() -> listener.onMachineDisconnectedDuringOperation(operation));
    }

    @Override
    public void onGrblResetDuringOperation(GrblOperation operation) {
        Platform.runLater(() -> listener.onGrblResetDuringOperation(operation));
    }

    @Override
    public void onMachineResetting() {
        Platform.runLater(listener::onMachineResetting);
    }

    @Override
    public void onMachineConnected() {
        Platform.runLater(listener::onMachineConnected);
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
    public void onIOEvent(SerialMessage serialMessage) {
        // Each serial message queues its own runnable, so a busy stream of messages adds one FX
        // task per message.
        Platform.runLater(() -> listener.onIOEvent(serialMessage));
    }

}
