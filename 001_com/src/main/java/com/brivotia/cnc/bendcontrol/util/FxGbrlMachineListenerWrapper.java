/*
 * Adapts a GrblMachineListener so that every callback it receives reaches the wrapped listener on
 * the JavaFX application thread instead of the caller's thread. Each method posts a runnable with
 * Platform.runLater and returns at once, so the thread that reports machine events never waits for
 * listener code. Because runLater runs runnables in the order they were posted, the wrapped
 * listener sees events in the order they arrived here.
 */
package com.brivotia.cnc.bendcontrol.util;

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

public class FxGbrlMachineListenerWrapper implements GrblMachineListener {

	/**
	 * Receives each forwarded event; it is set once in the constructor and never replaced.
	 */
	private final GrblMachineListener listener;
	
	public FxGbrlMachineListenerWrapper(GrblMachineListener listener) {
		this.listener = listener;
	}

	@Override
	public void onMachineInitialized(FirmwareVersion firmwareVersion, GrblSettings settings,
			GCodeModalState gcodeState) {
		// The arguments are captured by the lambda and delivered later, so the wrapped listener
		// may run after the caller has already moved on to newer events.
		Platform.runLater(() -> {
			listener.onMachineInitialized(firmwareVersion, settings, gcodeState);
		});
	}

	@Override
	public void onGrblStatusUpdated(GrblStatus status) {
		Platform.runLater(() -> {
			listener.onGrblStatusUpdated(status);
		});
	}

	@Override
	public void onGrblSettingsUpdated(GrblSettings settings) {
		Platform.runLater(() -> {
			listener.onGrblSettingsUpdated(settings);
		});
	}

	@Override
	public void onGCodeStateUpdated(GCodeModalState state) {
		Platform.runLater(() -> {
			listener.onGCodeStateUpdated(state);
		});
	}

	@Override
	public void onGrblError(GrblError error) {
		Platform.runLater(() -> {
			listener.onGrblError(error);
		});
	}

	@Override
	public void onGrblAlarm(GrblAlarm alarm) {
		Platform.runLater(() -> {
			listener.onGrblAlarm(alarm);
		});
	}

	@Override
	public void onOperationExecutionDenied(GrblOperation operation) {
		Platform.runLater(() -> {
			listener.onOperationExecutionDenied(operation);
		});
	}

	@Override
	public void onOperationStarted(GrblOperation operation) {
		Platform.runLater(() -> {
			listener.onOperationStarted(operation);
		});
	}

	@Override
	public void onOperationFinished(GrblOperation operation) {
		Platform.runLater(() -> {
			listener.onOperationFinished(operation);
		});
	}

	@Override
	public void onOperationAborted(GrblOperation operation) {
		Platform.runLater(() -> {
			listener.onOperationAborted(operation);
		});
	}

	@Override
	public void onMachineHomingRequired() {
		// Callbacks without arguments are posted as method references, which behave the same as
		// the lambdas used for the other callbacks.
		Platform.runLater(listener::onMachineHomingRequired);
	}

	@Override
	public void onMachineHomed() {
		Platform.runLater(listener::onMachineHomed);
	}

	@Override
	public void onMachineDisconnectedDuringOperation(GrblOperation operation) {
		Platform.runLater(() -> {
			listener.onMachineDisconnectedDuringOperation(operation);
		});
	}

	@Override
	public void onGrblResetDuringOperation(GrblOperation operation) {
		Platform.runLater(() -> {
			listener.onGrblResetDuringOperation(operation);
		});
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
	public void onIOEvent(SerialMessage message) {
		// Serial I/O events share the same queue as status events, so a burst of messages produces
		// one posted runnable per message.
		Platform.runLater(() -> {
			listener.onIOEvent(message);
		});
	}

}
