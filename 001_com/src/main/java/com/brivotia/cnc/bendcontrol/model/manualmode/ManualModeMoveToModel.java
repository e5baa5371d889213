/*
 * Moves the press ram, in manual mode, to the move-to position from the user settings.
 * runMoveToPosition marks the shared ManualModeStateModel as MANUAL_MOVE_TO_POSITION_RUNNING,
 * builds one LinkedTask from ManualModeModel's task base and submits it to LinkedTaskService. That
 * task compares the current ram position with the target and starts a jog through MachineJogModel.
 * When the task finishes, a wrapper resets the state to ENABLED, handles an abort through
 * MachineAbortModel or MachineJogModel, and then tells the caller.
 */
package com.brivotia.cnc.bendcontrol.model.manualmode;

import com.brivotia.cnc.bendcontrol.core.ManualModeState;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAbortJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineJogType;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;
import com.brivotia.cnc.bendcontrol.service.impl.LinkedTaskService;
import com.brivotia.cnc.bendcontrol.util.FxUtil;

import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.util.Pair;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class ManualModeMoveToModel {
	private static final Logger logger = LogManager.getLogger(ManualModeMoveToModel.class);

	private final MachineJogModel machineJogModel;
	private final ManualModeStateModel manualModeStateModel;
	private final ManualModeModel manualModeModel;
	private final MachineStatusModel machineStatusModel;
	private final UserSettingsModel userSettingsModel;
	private final LocalSettingsModel localSettingsModel;
	private final MachineAbortModel machineAbortModel;

	private final BooleanProperty runningProperty = new SimpleBooleanProperty();

	private final BooleanProperty runManualMoveToPositionAllowed = new SimpleBooleanProperty();

	@Inject
	public ManualModeMoveToModel(MachineJogModel machineJogModel, ManualModeStateModel manualModeStateModel, ManualModeModel manualModeModel,
								 MachineStatusModel machineStatusModel, UserSettingsModel userSettingsModel, LocalSettingsModel localSettingsModel,
								 MachineAbortModel machineAbortModel) {
		this.machineJogModel = machineJogModel;
		this.manualModeStateModel = manualModeStateModel;
		this.manualModeModel = manualModeModel;
		this.machineStatusModel = machineStatusModel;
		this.userSettingsModel = userSettingsModel;
		this.localSettingsModel = localSettingsModel;
		this.machineAbortModel = machineAbortModel;
	}

	public void runMoveToPosition(Consumer<Boolean> onFinished) {
		// The Pair value carries the aborted flag; the String key is not read. On abort, the
		// CANCEL abort type triggers a full machine abort. Any other type kills the jog only if
		// one is still running.
		Consumer<Pair<String, Boolean>> onFinishedWrapper = finishedArg -> {
			boolean aborted = finishedArg.getValue();
			FxUtil.fx(this::clearState).run();
			if (aborted) {
				if (machineAbortModel.getAbortJogType() == PressMachineAbortJogType.CANCEL) {
					machineAbortModel.abort();
				} else {
					if (machineJogModel.isJogging()) {
						machineJogModel.killRunningJog();
					}
				}
			}
			// onFinished may be null; the run then ends with only the state change.
			if (onFinished != null) {
				onFinished.accept(aborted);
			}
		};

		// The state is set before the task is built and submitted, so ManualModeStateModel's
		// running flag is true from this point on.
		manualModeStateModel.setState(ManualModeState.MANUAL_MOVE_TO_POSITION_RUNNING);
		LinkedTaskService.LinkedTask manualStrokeBendTask = manualModeModel.generateTaskBase("manual-move-to-pos").toBuilder()
				.doExecute(() -> {
					double targetPosition = userSettingsModel.getManualModeMoveToPosition().toInches();
					// Positions are compared in inches. For a target of 4.0 in, a ram at 2.5 in
					// gets a RETRACT jog and a ram at 6.0 in gets a SAFETY jog. A ram exactly at
					// 4.0 in starts no jog.
					if (machineStatusModel.getCurrentRamPosition().toInches() < targetPosition) {
						// clearState is also passed as the jog's completion callback, so the state
						// returns to ENABLED when the jog ends as well as in the finish wrapper.
						machineJogModel.executeJog(targetPosition, localSettingsModel.getJogRamSpeed().toInches(), PressMachineJogType.RETRACT, this::clearState);
					} else if (machineStatusModel.getCurrentRamPosition().toInches() > targetPosition) {
						machineJogModel.executeJog(targetPosition, localSettingsModel.getJogRamSpeed().toInches(), PressMachineJogType.SAFETY, this::clearState);
					}
				})
				.withOnFinished(onFinishedWrapper, true, true)
				.build();

		LinkedTaskService.execute(manualStrokeBendTask);
	}

	private void clearState() {
		manualModeStateModel.setState(ManualModeState.ENABLED);
	}

	public BooleanProperty runningProperty() {
		return runningProperty;
	}

	public BooleanProperty runManualMoveToPositionAllowed() {
		return runManualMoveToPositionAllowed;
	}
}
