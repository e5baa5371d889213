/*
 * Adapts a PressMachineListener so that its callbacks reach the wrapped listener on the JavaFX
 * application thread. Most methods post a runnable with Platform.runLater and return immediately.
 * The four invalid-command, not-idle and alarm callbacks instead go through FxUtil.fx, which calls
 * the listener directly when the caller is already on the FX thread and posts it otherwise. Those
 * four can therefore run ahead of events posted earlier that are still waiting in the FX queue,
 * while the rest keep the order they arrived in.
 */
package com.brivotia.cnc.bendcontrol.util;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineSettings;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineStatus;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.OperationExecutionStatus;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineListener;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.PressMachineEepromSettings;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;

import javafx.application.Platform;

public class FxPressMachineListenerWrapper implements PressMachineListener {

	/**
	 * Target of every forwarded call; assigned once in the constructor and never changed.
	 */
	private final PressMachineListener listener;
	
	public FxPressMachineListenerWrapper(PressMachineListener listener) {
		this.listener = listener;
	}

	@Override
	public void onMachineInitialized(FirmwareVersion firmwareVersion) {
		// The firmware version is delivered later on the FX thread, so this method returns before
		// the wrapped listener has run.
		Platform.runLater(() -> {
			listener.onMachineInitialized(firmwareVersion);
		});
	}

	@Override
	public void onStatusUpdated(PressMachineStatus status) {
		Platform.runLater(() -> {
			listener.onStatusUpdated(status);
		});
	}

	@Override
	public void onEepromStatusUpdated(PressMachineEepromSettings status) {
		Platform.runLater(() -> {
			listener.onEepromStatusUpdated(status);
		});
	}

	@Override
	public void onSettingsUpdated(PressMachineSettings settings) {
		Platform.runLater(() -> {
			listener.onSettingsUpdated(settings);
		});
	}

	@Override
	public void onOperationExecutionDenied(PressMachineOperation operation) {
		Platform.runLater(() -> {
			listener.onOperationExecutionDenied(operation);
		});
	}

	@Override
	public void onOperationStarted(PressMachineOperation operation) {
		Platform.runLater(() -> {
			listener.onOperationStarted(operation);
		});
	}

	@Override
	public void onOperationFinished(PressMachineOperation operation, OperationExecutionStatus status) {
		// The operation and its execution status are captured together, so the listener receives
		// them as a single event rather than two.
		Platform.runLater(() -> {
			listener.onOperationFinished(operation, status);
		});
	}

	@Override
	public void onOperationAborted(PressMachineOperation operation) {
		Platform.runLater(() -> {
			listener.onOperationAborted(operation);
		});
	}

	@Override
	public void onMachineHomingRequired() {
		Platform.runLater(listener::onMachineHomingRequired);
	}

	@Override
	public void onMachineHomed() {
		Platform.runLater(listener::onMachineHomed);
	}

	@Override
	public void onDisconnectedDuringOperation(PressMachineOperation operation) {
		Platform.runLater(() -> {
			listener.onDisconnectedDuringOperation(operation);
		});
	}

	@Override
	public void onResetDuringOperation(PressMachineOperation operation) {
		Platform.runLater(() -> {
			listener.onResetDuringOperation(operation);
		});
	}

	@Override
	public void onMachineResetting() {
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
	public void onIssuedHydraulicPowerKill() {
		// Like the other callbacks without arguments, this one is queued rather than run
		// immediately, so the call returns before the wrapped listener reacts.
		Platform.runLater(listener::onIssuedHydraulicPowerKill);
	}

	@Override
	public void onMachineHardReset() {
		Platform.runLater(listener::onMachineHardReset);
	}

	@Override
	public void onRetractPlaneError() {
		Platform.runLater(listener::onRetractPlaneError);
	}

	@Override
	public void onIOEvent(SerialMessage message) {
		Platform.runLater(() -> {
			listener.onIOEvent(message);
		});
	}

	@Override
	public void onPedalReleased() {
		Platform.runLater(listener::onPedalReleased);
	}

	@Override
	public void onLimpTon() {
		Platform.runLater(listener::onLimpTon);
	}

	@Override
	public void onBendCompleted() {
		Platform.runLater(listener::onBendCompleted);
	}

	@Override
	public void onBendReachFail() {
		Platform.runLater(listener::onBendReachFail);
	}

	@Override
	public void onManualModeEnabledChanged(boolean enabled) {
		// The boolean is captured at call time, so each change is delivered with its own value
		// even when several are queued before the FX thread runs them.
		Platform.runLater(() -> {
			listener.onManualModeEnabledChanged(enabled);
		});
	}

	@Override
	public void onInvalidCommandReceived() {
		// FxUtil.fx builds a new wrapper runnable on each call, and run() executes it at once; the
		// wrapper then checks the current thread to decide whether to call the listener inline or
		// queue it.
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
	public void onJogPositionReached(PressMachineJogType jogType) {
		Platform.runLater(() -> {
			listener.onJogPositionReached(jogType);
		});
	}

}
