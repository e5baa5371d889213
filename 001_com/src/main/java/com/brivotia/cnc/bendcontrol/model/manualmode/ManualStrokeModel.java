/*
 * Runs a manual press stroke, optionally repeated, as a chain of LinkedTasks. runManualStroke
 * marks the state MANUAL_STROKE_RUNNING and computes the retract position once. The first task
 * sends that position to the machine as setting "R". If the ram is not exactly at that position, a
 * second task jogs it there and waits for the jog's callback. A bend task then jogs to the
 * configured end position. While repeatManualStroke is true the bend links back to the settings
 * task, and a shared wrapper resets the state and handles aborts when the chain ends.
 */
package com.brivotia.cnc.bendcontrol.model.manualmode;

import com.brivotia.cnc.bendcontrol.core.ManualModeState;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAbortJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineSettings;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;
import com.brivotia.cnc.bendcontrol.service.impl.LinkedTaskService;
import com.brivotia.cnc.bendcontrol.util.FxUtil;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.util.Pair;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class ManualStrokeModel {
	private static final Logger logger = LogManager.getLogger(ManualStrokeModel.class);

	private final MachineModel machineModel;
	private final UserSettingsModel userSettingsModel;
	private final LocalSettingsModel localSettingsModel;
	private final MachineJogModel machineJogModel;
	private final MachineStatusModel machineStatusModel;
	private final ManualModeStateModel manualModeStateModel;
	private final ManualModeModel manualModeModel;
	private final MachineAbortModel machineAbortModel;

	private final BooleanProperty repeatManualStroke = new SimpleBooleanProperty();

	/**
	 * Set once per runManualStroke call and compared against by every task in the chain. Repeated
	 * cycles keep this value even if the settings change later.
	 */
	double retractAfterBendPosition;

	@Inject
	public ManualStrokeModel(MachineModel machineModel, UserSettingsModel userSettingsModel, LocalSettingsModel localSettingsModel, MachineJogModel machineJogModel,
	                         MachineStatusModel machineStatusModel, ManualModeStateModel manualModeStateModel, ManualModeModel manualModeModel,
							 MachineAbortModel machineAbortModel) {
		this.machineModel = machineModel;
		this.userSettingsModel = userSettingsModel;
		this.localSettingsModel = localSettingsModel;
		this.machineJogModel = machineJogModel;
		this.machineStatusModel = machineStatusModel;
		this.manualModeStateModel = manualModeStateModel;
		this.manualModeModel = manualModeModel;
		this.machineAbortModel = machineAbortModel;
	}

	public void runManualStroke(Consumer<Boolean> onFinished) {
		manualModeStateModel.setState(ManualModeState.MANUAL_STROKE_RUNNING);

		retractAfterBendPosition = calculateManualStrokeRetractPosition();
		// Starts true, is cleared just before a corrective jog, and is set again in that jog's
		// completion callback, so the wait condition can tell when the jog has ended.
		AtomicBoolean proceed = new AtomicBoolean(true);

		Consumer<Pair<String, Boolean>> onFinishedWrapper = finishedArg -> {
			// Used by the retract-safety task and by the bend task. On abort, the CANCEL type
			// triggers a full machine abort, and other types kill the jog only if one is running.
			// The caller's onFinished, if not null, receives the aborted flag.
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
			if (onFinished != null) {
				onFinished.accept(aborted);
			}
		};

		LinkedTaskService.LinkedTask updateSettingsTask = manualModeModel.generateTaskBase("manual-stroke@update-r-task").toBuilder()
				.doExecute(() -> {
					PressMachineSettings pressMachineSettings = PressMachineSettings.builder()
							.property("R", retractAfterBendPosition)
							.build();
					machineModel.getMachine().updateSettingsOperation(pressMachineSettings).start();
				})
				.withOnFinished(null ,false, false)
				.build();

		LinkedTaskService.LinkedTask manualStrokeRetractSafetyTask = manualModeModel.generateTaskBase("manual-stroke@retract-safety-task").toBuilder()
				.doExecute(() -> {
					// Example: with a clearance of 0.5 in and a start position of 2.0 in, the
					// target is 2.5 in. A ram at 1.8 in gets a RETRACT jog, and a ram at 3.0 in
					// gets a SAFETY jog.
					if (machineStatusModel.getCurrentRamPosition().toInches() < retractAfterBendPosition) {
						proceed.set(false);
						machineJogModel.executeJog(calculateManualStrokeRetractPosition(), localSettingsModel.getJogRamSpeed().toInches(),
								PressMachineJogType.RETRACT,() -> {
									proceed.set(true);
								});
					} else if (machineStatusModel.getCurrentRamPosition().toInches() > retractAfterBendPosition) {
						proceed.set(false);
						machineJogModel.executeJog(calculateManualStrokeRetractPosition(), localSettingsModel.getJogRamSpeed().toInches(),
								PressMachineJogType.SAFETY, () -> {
									proceed.set(true);
								});
					}
				})
				.waitPostExecutionWhile(() -> {
					// Keeps the task waiting after execution while the ram is off the retract
					// position and the corrective jog has not yet called back. Reaching the exact
					// position or the callback setting proceed lets the chain move on.
					if ((machineStatusModel.getCurrentRamPosition().toInches() < retractAfterBendPosition)
							|| machineStatusModel.getCurrentRamPosition().toInches() > retractAfterBendPosition) {
						return !proceed.get();
					} else {
						return false;
					}
				})
				.withOnFinished(onFinishedWrapper ,false, true)
				.build();

		// The bend jog has no completion callback, so the state reset depends on the finish
		// handler. The repeat flag here is read when each bend finishes.
		LinkedTaskService.LinkedTask manualStrokeBendTask = manualModeModel.generateTaskBase("manual-stroke@bend-task").toBuilder()
				.doExecute(() -> machineJogModel.executeJog(getManualStrokeBendPosition(), localSettingsModel.getBendRamSpeed().toInches(), PressMachineJogType.BEND,
						null))
				.withOnFinished(finishedArg -> {
					// On a normal finish with repeat on, the wrapper is skipped, so the state
					// stays MANUAL_STROKE_RUNNING into the next cycle.
					if (finishedArg.getValue() || !isRepeatingManualStroke()) {
						onFinishedWrapper.accept(finishedArg);
					}
				}, true, true)
				.build();

		// After the settings task, the retract-safety task runs only when the ram is off the
		// retract position; otherwise the bend follows directly. The retract-safety task's main
		// next task is the bend, and the bend loops back to the settings task while repeat is on.
		updateSettingsTask.proceedNextTaskIfOrElse(this::jogToSafetyStartPositionNeeded, manualStrokeRetractSafetyTask, manualStrokeBendTask);
		manualStrokeRetractSafetyTask.setMainNextTask(manualStrokeBendTask);
		manualStrokeBendTask.proceedNextTaskIf(this::isRepeatingManualStroke, updateSettingsTask);
		LinkedTaskService.execute(updateSettingsTask);
	}

	private boolean jogToSafetyStartPositionNeeded() {
		// Exact comparison in inches, so any difference, however small, counts as off position and
		// sends the chain through the retract-safety task.
		return machineStatusModel.getCurrentRamPosition().toInches() < retractAfterBendPosition
				|| machineStatusModel.getCurrentRamPosition().toInches() > retractAfterBendPosition;
	}

	private double calculateManualStrokeRetractPosition() {
		return userSettingsModel.getManualModeSafetyPlaneClearance().toInches() + userSettingsModel.getManualModeStartRamPosition().toInches();
	}

	private double getManualStrokeBendPosition() {
		return userSettingsModel.getManualModeEndRamPosition().toInches();
	}

	private boolean isRepeatingManualStroke() {
		return repeatManualStroke.get();
	}

	private void clearState() {
		manualModeStateModel.setState(ManualModeState.ENABLED);
	}

	public BooleanProperty repeatManualStroke() {
		return repeatManualStroke;
	}
}
