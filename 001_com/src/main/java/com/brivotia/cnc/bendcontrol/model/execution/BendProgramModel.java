/*
 * Runs bend programs on a press brake with a back-gauge, and keeps the list of bends a run would
 * execute, along with which of them fail checks. Changes to the selected program, selected bend,
 * editing entity, bend mode or clamp rate rebuild that list and its seven problem lists, and the
 * validity flag is bound to all of those lists being empty. runProgram builds one chain of linked
 * tasks per bend: start, optional back-gauge move, safety clearance, clamp, optional bump and
 * dwell, bend, optional back-gauge retract and finalize, and then it loops or finishes. Each task
 * records its phase in lastBendMovePhaseProperty and publishes an event. One shared finish handler
 * reads the phase back from the task name, then stops the run, retracts or kills jogs, and resets
 * the selection.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.core.BendPhase;
import com.brivotia.cnc.bendcontrol.core.entity.BailOutReason;
import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.Program;
import com.brivotia.cnc.bendcontrol.entity.system.BendCalculator;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineSettings;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStatusModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStopModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackgaugeCoordinateSystemModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;
import com.brivotia.cnc.bendcontrol.service.impl.LinkedTaskService;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.tobiasdiez.easybind.EasyBind;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.util.Pair;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * There is one shared instance, so executingProgram, the phase property and the running flag are
 * overwritten by each runProgram call and seen by every client.
 */
@Singleton
public class BendProgramModel {
	private static final Logger logger = LogManager.getLogger(BendProgramModel.class);
	private final MachineJogModel machineJogModel;
	private final BackGaugeModel backGaugeModel;
	private final BackGaugeStopModel backGaugeStopModel;
	private final LocalSettingsModel localSettingsModel;
	private final BackgaugeCoordinateSystemModel backGaugeCoordinateSystemModel;
	private final BackGaugeStatusModel backGaugeStatusModel;
	private final MachineStatusModel machineStatusModel;
	private final UserSettingsModel userSettingsModel;
	private final DwellTimerModel dwellTimerModel;
	private final BendModeModel bendModeModel;
	private final BailOutModel bailOutModel;
	private final ExecutionModel executionModel;
	private final MachineModel machineModel;
	private final EditingModel editingModel;
	private final MachineAbortModel machineAbortModel;
	/**
	 * A calculator is fetched from the provider on each problem refresh rather than being held in
	 * a field.
	 */
	private final Provider<BendCalculator> bendCalculatorProvider;

	/**
	 * These events are published through FxUtil.fx(...).run() from inside the task bodies and the
	 * finish handler.
	 */
	private final Event<Program> onProgramStarted = new Event<>();
	private final Event<Program> onProgramAborted = new Event<>();
	private final Event<Bend> onBendStarting = new Event<>();
	private final Event<Bend> onBackGaugeMoveEvent = new Event<>();
	private final Event<Bend> onSafetyRetractEvent = new Event<>();
	private final Event<Bend> onClampMaterialEvent = new Event<>();
	private final Event<Bend> onBackGaugeBumpEvent = new Event<>();
	private final Event<Bend> onBendMoveEvent = new Event<>();
	private final Event<Bend> onBackGaugeRamRetractEvent = new Event<>();

	/**
	 * Set true at the start of runProgram. It is cleared by stopProgram, or by the non-repeatable
	 * branch of finalizeProgramTask.
	 */
	private final BooleanProperty programRunningProperty = new SimpleBooleanProperty();
	private final BooleanProperty runningBackGaugeMoveProperty = new SimpleBooleanProperty();
	/**
	 * Captured once per run, so logs and events name the program that was started even if the
	 * selection changes during the run.
	 */
	private Program executingProgram;
	private final ListProperty<Bend> executingBendsProperty = new SimpleListProperty<>();
	private final BooleanProperty executingBendsValidProperty = new SimpleBooleanProperty();
	private final BooleanProperty backGaugeEnabledInProgramProperty = new SimpleBooleanProperty();
	/**
	 * Each problem list starts empty, so its emptyProperty is true and executingBendsValidProperty
	 * reads true until a refresh fills one of them.
	 */
	private final ListProperty<Bend> exceedingTonnageBendsProperty = new SimpleListProperty<>(
			FXCollections.emptyObservableList()
	);
	private final ListProperty<Bend> exceedingUpperTravelLimitBendsProperty = new SimpleListProperty<>(
			FXCollections.emptyObservableList()
	);
	private final ListProperty<Bend> exceedingLowerTravelLimitBendsProperty = new SimpleListProperty<>(
			FXCollections.emptyObservableList()
	);
	private final ListProperty<Bend> undefinedDieBendsProperty = new SimpleListProperty<>(
			FXCollections.emptyObservableList()
	);
	private final ListProperty<Bend> undefinedMaterialBendsProperty = new SimpleListProperty<>(
			FXCollections.emptyObservableList()
	);
	private final ListProperty<Bend> undefinedPunchBendsProperty = new SimpleListProperty<>(
			FXCollections.emptyObservableList()
	);
	private final ListProperty<Bend> notInRangeFinalBendPosBendsProperty = new SimpleListProperty<>(
			FXCollections.emptyObservableList()
	);
	/**
	 * Starts at STARTING. It is overwritten by every task body and by the finish handler, and
	 * drives the back-gauge-phase binding in initialize.
	 */
	private final ObjectProperty<BendPhase> lastBendMovePhaseProperty =
			new SimpleObjectProperty<>(BendPhase.STARTING);

	@Inject
	public BendProgramModel(
			MachineJogModel machineJogModel,
			BackGaugeModel backGaugeModel,
			BackGaugeStopModel backGaugeStopModel,
			LocalSettingsModel localSettingsModel,
			BackgaugeCoordinateSystemModel backGaugeCoordinateSystemModel,
			BackGaugeStatusModel backGaugeStatusModel,
			MachineStatusModel machineStatusModel,
			UserSettingsModel userSettingsModel,
			DwellTimerModel dwellTimerModel,
			BendModeModel bendModeModel,
			BailOutModel bailOutModel,
			ExecutionModel executionModel,
			MachineModel machineModel,
			EditingModel editingModel,
			MachineAbortModel machineAbortModel,
			Provider<BendCalculator> bendCalculatorProvider
	) {
		this.machineJogModel = machineJogModel;
		this.backGaugeModel = backGaugeModel;
		this.backGaugeStopModel = backGaugeStopModel;
		this.localSettingsModel = localSettingsModel;
		this.backGaugeCoordinateSystemModel = backGaugeCoordinateSystemModel;
		this.backGaugeStatusModel = backGaugeStatusModel;
		this.machineStatusModel = machineStatusModel;
		this.userSettingsModel = userSettingsModel;
		this.dwellTimerModel = dwellTimerModel;
		this.bendModeModel = bendModeModel;
		this.bailOutModel = bailOutModel;
		this.executionModel = executionModel;
		this.machineModel = machineModel;
		this.editingModel = editingModel;
		this.machineAbortModel = machineAbortModel;
		this.bendCalculatorProvider = bendCalculatorProvider;

		// Bindings and subscriptions are installed here, inside the constructor, before any caller
		// can reach the instance.
		initialize();
	}

	private void initialize() {
		// True only when all seven lists are empty. For example, one bend with no die gives
		// undefinedDieBends size 1 and makes this false.
		executingBendsValidProperty.bind(
				exceedingTonnageBendsProperty.emptyProperty()
						.and(exceedingUpperTravelLimitBendsProperty.emptyProperty())
						.and(exceedingLowerTravelLimitBendsProperty.emptyProperty())
						.and(notInRangeFinalBendPosBendsProperty.emptyProperty())
						.and(undefinedDieBendsProperty.emptyProperty())
						.and(undefinedMaterialBendsProperty.emptyProperty())
						.and(undefinedPunchBendsProperty.emptyProperty())
		);

		// A newly selected program always rebuilds from index 0, whatever bend index is currently
		// selected.
		EasyBind.subscribe(executionModel.selectedProgramProperty(), program -> {
			refreshExecutingBends(0);
		});
		EasyBind.subscribe(executionModel.selectedBendIndexProperty(), index -> {
			refreshExecutingBends(index.intValue());
		});
		// Editing changes rebuild at the current bend index, so edits to a bend are checked again
		// for tonnage, limits and tooling.
		EasyBind.subscribe(editingModel.editingEntityProperty(), ignore -> {
			refreshExecutingBends(executionModel.selectedBendIndexProperty().get());
		});
		EasyBind.subscribe(bendModeModel.selectedModeProperty(), ignore -> {
			refreshExecutingBends(executionModel.selectedBendIndexProperty().get());
		});
		// Fires only on the change from an entity to null, which is when editing ends.
		editingModel.editingEntityProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue == null && oldValue != null) {
				refreshExecutingBends(executionModel.selectedBendIndexProperty().get());
			}
		});
		// The clamp rate feeds the calculator checks, so a change re-runs them against the same
		// bends.
		EasyBind.subscribe(userSettingsModel.materialClampRatePercentageProperty(), ignore -> {
			refreshExecutingBends(executionModel.selectedBendIndexProperty().get());
		});

		// True when any executing bend has its reference-edge stop enabled. A null list maps to
		// false through orElse.
		backGaugeEnabledInProgramProperty.bind(
				EasyBind.wrapNullable(executingBendsProperty())
						.map(Collection::stream)
						.map(bendStream -> bendStream.anyMatch(Bend::isBackGaugeRefEdgeStopEnabled))
						.orElse(false)
		);

		// Local property that stays reachable only through the binding below. It is true when the
		// last phase has a back-gauge move, and false when the phase is null.
		BooleanProperty inBackgaugePhase = new SimpleBooleanProperty();
		inBackgaugePhase.bind(
				EasyBind.wrapNullable(lastBendMovePhaseProperty)
						.map(bendPhase -> bendPhase.isHaveBackgaugeMove)
						.orElse(false)
		);
		// True only while a run is active, the program uses the back-gauge, the back-gauge module
		// is jogging, and the current phase includes a back-gauge move.
		runningBackGaugeMoveProperty.bind(programRunningProperty
				.and(backGaugeEnabledInProgramProperty)
				.and(backGaugeModel.moduleJoggingProperty())
				.and(inBackgaugePhase));
	}

	/**
	 * Picks the bends a run would execute from the selected mode and index, then recomputes the
	 * problem lists for them.
	 */
	private void refreshExecutingBends(int index) {
		// With no program or an empty program, every list is cleared directly. Validity then reads
		// true and backGaugeEnabledInProgram reads false.
		if (executionModel.getSelectedProgram() == null || executionModel.getSelectedProgram().bends().isEmpty()) {
			executingBendsProperty.set(FXCollections.emptyObservableList());
			exceedingTonnageBendsProperty.set(FXCollections.emptyObservableList());
			exceedingLowerTravelLimitBendsProperty.set(FXCollections.emptyObservableList());
			exceedingUpperTravelLimitBendsProperty.set(FXCollections.emptyObservableList());
			undefinedDieBendsProperty.set(FXCollections.emptyObservableList());
			undefinedMaterialBendsProperty.set(FXCollections.emptyObservableList());
			undefinedPunchBendsProperty.set(FXCollections.emptyObservableList());
			notInRangeFinalBendPosBendsProperty.set(FXCollections.emptyObservableList());
		} else {
			List<Bend> bends = new ArrayList<>();

			if (bendModeModel.getSelectedMode().isProgramMode()) {
				if (bendModeModel.getSelectedMode().isRepeatable()) {
					bends = executionModel.getSelectedProgram().bends();
				} else {
					// Non-repeatable program mode runs from the index to the end. For example, 5
					// bends at index 2 gives bends 2, 3 and 4. An index outside 0..size makes
					// subList throw.
					bends = executionModel.getSelectedProgram().bends()
							.subList(index,executionModel.getSelectedProgram().bends().size());
				}
			} else if (executionModel.getSelectedBend() != null) {
				bends.add(executionModel.getSelectedBend());
			}

			// FXCollections.observableList wraps the given list without copying, so in program
			// mode this list is backed by the program's own bend list.
			executingBendsProperty.set(FXCollections.observableList(bends));

			refreshProblematicExecutingBends();
		}
	}

	/**
	 * Sorts each executing bend into every problem list it fails. A single bend can land in
	 * several lists.
	 */
	private void refreshProblematicExecutingBends() {
		BendCalculator bendCalculator = bendCalculatorProvider.get();
		List<Bend> exceedingTonnageBends = new ArrayList<>();
		List<Bend> exceedingUpperTravelLimitBends = new ArrayList<>();
		List<Bend> exceedingLowerTravelLimitBends = new ArrayList<>();
		List<Bend> undefinedDieBends = new ArrayList<>();
		List<Bend> undefinedMaterialBends = new ArrayList<>();
		List<Bend> undefinedPunchBends = new ArrayList<>();
		List<Bend> exceedingFinalBendPosBends = new ArrayList<>();

		for (Bend bend : executingBendsProperty) {
			// One calculator is reused for every bend, so its error flags are read immediately
			// after setting each bend and must reflect that bend when read.
			bendCalculator.bendProperty().set(bend);
			if (bendCalculator.lowerLimitExceededErrorProperty().get()) {
				exceedingLowerTravelLimitBends.add(bend);
			}
			if (bendCalculator.upperLimitExceededErrorProperty().get()) {
				exceedingUpperTravelLimitBends.add(bend);
			}
			if (bendCalculator.tonnageErrorProperty().get()) {
				exceedingTonnageBends.add(bend);
			}
			// The die, material and punch checks read the bend directly rather than asking the
			// calculator.
			if (bend.getDie() == null) {
				undefinedDieBends.add(bend);
			}
			if (bend.getMaterial() == null) {
				undefinedMaterialBends.add(bend);
			}
			if (bend.getPunch() == null) {
				undefinedPunchBends.add(bend);
			}
			if (bendCalculator.finalBendPositionOutLimit().get()) {
				exceedingFinalBendPosBends.add(bend);
			}
		}

		// Lists are replaced one at a time, so the validity binding re-evaluates after each set
		// and can briefly mix old and new results.
		exceedingTonnageBendsProperty.set(FXCollections.observableList(exceedingTonnageBends));
		exceedingLowerTravelLimitBendsProperty.set(FXCollections.observableList(exceedingLowerTravelLimitBends));
		exceedingUpperTravelLimitBendsProperty.set(FXCollections.observableList(exceedingUpperTravelLimitBends));
		undefinedDieBendsProperty.set(FXCollections.observableList(undefinedDieBends));
		undefinedMaterialBendsProperty.set(FXCollections.observableList(undefinedMaterialBends));
		undefinedPunchBendsProperty.set(FXCollections.observableList(undefinedPunchBends));
		notInRangeFinalBendPosBendsProperty.set(FXCollections.observableList(exceedingFinalBendPosBends));
	}


	/**
	 * Starts executing the selected program as a task chain and returns once the chain is handed
	 * to LinkedTaskService. onFinished, which may be null, receives the aborted flag.
	 */
	public void runProgram(Consumer<Boolean> onFinished) {
		executingProgram = executionModel.getSelectedProgram();
		programRunningProperty.set(true);

		//Publish ProgramStart Event
		FxUtil.fx(() -> onProgramStarted.publish(executingProgram)).run();

		// Counts completed passes through the program. It is used only in the repeat log message.
		AtomicInteger programSuccessfullyExecutedCount = new AtomicInteger();

		// Every task in the chain is named with this prefix plus a BendPhase constant, because the
		// finish handler turns the name back into a phase with valueOf. Any other name would throw
		// there.
		final String taskNamePrefix = "program-bend@";
		Consumer<Pair<String, Boolean>> onFinishedWrapper = onFinishedArg -> {
			// For example, the key program-bend@BEND_MOVE becomes BEND_MOVE. The pair's value is
			// taken as the aborted flag.
			BendPhase phase = BendPhase.valueOf(onFinishedArg.getKey().replace(taskNamePrefix, ""));
			boolean aborted = onFinishedArg.getValue();

			// The phase is recorded before stopProgram, so anything reacting to the stop sees
			// where the run ended.
			lastBendMovePhaseProperty.set(phase);
			stopProgram(aborted);

			// retract the ram to the safety clearance when stopped during dwell, bump or bend
			boolean shouldRetract = bailOutModel.getLastBailOutReason() == BailOutReason.DwellCancelled ||
					phase == BendPhase.BACK_GAUGE_BUMP_MOVE ||
					phase == BendPhase.BEND_MOVE;
			if (shouldRetract) {
				FxUtil.fx(
						() -> {
							// The pre-jog wait switch stays off during the retract and is switched
							// back on only by the jog's completion callback.
							machineJogModel.setEnablePreJogWaitSwitch(false);
							// The retract is attempted only when the press reports idle. Otherwise
							// the ram is left where it stopped.
							if (machineStatusModel.isIdle()) {
								logger.info("Safety Retract after program cancelled");
								try {
									machineJogModel.executeJog(
											executionModel.startSafetyClearanceProperty().get(),
											10.0,
											PressMachineJogType.RETRACT,
											() -> machineJogModel.setEnablePreJogWaitSwitch(true)
									);
								} catch (IllegalStateException e) {
									logger.error("Error while executing safety retract after program cancelled, " +
											"cancelling previous jog", e);
									if (machineJogModel.isJogging()) {
										machineJogModel.cancelJog();
										machineJogModel.executeJog(
												executionModel.startSafetyClearanceProperty().get(),
												10.0,
												PressMachineJogType.RETRACT,
												() -> machineJogModel.setEnablePreJogWaitSwitch(true)
										);
									}
								}
							}
						}
				).run();
			}

			if (aborted) {
				// kill any running jog if we have not already addressed it
				// through shouldRetract
				if (!shouldRetract && machineJogModel.isJogging()) {
					machineJogModel.killRunningJog();
				}
				// cancel executing dwell timer if running
				if (dwellTimerModel.isDwellTimerRunning()) {
					dwellTimerModel.cancel();
				}
				// The back-gauge is stopped only when the module is connected and some executing
				// bend uses it.
				if (backGaugeModel.isModuleConnected() && backGaugeEnabledInProgramProperty.get()) {
					backGaugeStopModel.stopBackGauge();
				}
				// Returns the selection to the index saved by initializeBendTask at the start of
				// the interrupted bend.
				FxUtil.fx(executionModel::toSavedIndex).run();
			} else {
				// A normal finish resets the selection to the first bend.
				FxUtil.fx(executionModel::selectFirstBendInProgram).run();
			}

			// The per-bend back-gauge bail-out set by initializeBendTask is cleared on every
			// finish, whether the run was aborted or not.
			bailOutModel.setIncludeBackGaugeBailOut(false);
			if (onFinished != null) {
				onFinished.accept(aborted);
			}
		};

		// Every task derives from this base: there is no pre-execution delay, a bail-out event
		// aborts the task, and the shared finish handler is attached.
		LinkedTaskService.LinkedTask taskBase = LinkedTaskService.newTask("")
				.toBuilder()
				.preExecutionDelayMs(0)
				.abortOnEvent(bailOutModel.onBailOutEvent())
				.withOnFinished(onFinishedWrapper, false, true)
				.build();

		// Tasks that move the press or the back-gauge wait, both before and after their body,
		// while a jog runs or a connected back-gauge is busy.
		LinkedTaskService.LinkedTask jogTaskBase = taskBase.toBuilder()
				.waitPreExecutionWhile(
						() -> machineJogModel.isJogging() ||
								(backGaugeModel.isModuleConnected() && backGaugeStatusModel.isNotIdle())
				)
				.waitPostExecutionWhile(
						() -> machineJogModel.isJogging() ||
								(backGaugeModel.isModuleConnected() && backGaugeStatusModel.isNotIdle())
				)
				.build();

		// Built on taskBase rather than jogTaskBase, so it does not wait for motion to stop. Its
		// name uses BEND_MOVE, so a stop during the dwell is handled as a bend-phase stop and
		// triggers the retract.
		final LinkedTaskService.LinkedTask startingBendMoveTask = taskBase.toBuilder()
				.taskName(taskNamePrefix + BendPhase.BEND_MOVE)
				.ifCondition(userSettingsModel::isAutoClampToBendOn)
				.doExecute(() -> {
					lastBendMovePhaseProperty.set(BendPhase.BEND_MOVE);
					machineJogModel.setEnablePreJogWaitSwitch(false);

					// A dwell is started only for a positive dwell time. With zero seconds the
					// post-execution wait below is false at once.
					if (userSettingsModel.getAutoClampBendDwellSec() > 0) {
						logger.info("Dwell Timer start: " + userSettingsModel.getAutoClampBendDwellSec() + " sec [" +
								"{}/{}]", executingProgram.getName(), executionModel.getSelectedBend().getName());
						dwellTimerModel.startDwellTimer();
					}
				})
				.otherwiseExecute(() -> {
					machineJogModel.setEnablePreJogWaitSwitch(true);
				})
				// A cancelled dwell keeps waiting until its bail-out aborts the task, so the bend never starts.
				.waitPostExecutionWhile(() -> userSettingsModel.isAutoClampToBendOn()
						&& userSettingsModel.getAutoClampBendDwellSec() > 0 && !dwellTimerModel.isFinishedGracefully())
				.withOnFinished(onFinishedWrapper, false, true)
				.build();

		// Moves the ram to the safety clearance position after any back-gauge move. The null
		// argument is passed straight to the jog model.
		final LinkedTaskService.LinkedTask safetyRetractTask = jogTaskBase.toBuilder()
				.taskName(taskNamePrefix + BendPhase.SAFETY_CLEARANCE_POSITION_MOVE)
				.doExecute(() -> {
					lastBendMovePhaseProperty.set(BendPhase.SAFETY_CLEARANCE_POSITION_MOVE);
					logger.info("#2 Safety Start Position");
					FxUtil.fx(() -> onSafetyRetractEvent.publish(executionModel.getSelectedBend()))
							.run();
					machineJogModel.setEnablePreJogWaitSwitch(true);
					machineJogModel.jogToSafetyClearancePosition(null);
				})
				.build();

		// Clamps the material by jogging to the clamp position, with the pre-jog wait switch
		// enabled.
		final LinkedTaskService.LinkedTask clampMaterialTask = jogTaskBase.toBuilder()
				.taskName(taskNamePrefix + BendPhase.CLAMP_MATERIAL_MOVE)
				.doExecute(() -> {
					lastBendMovePhaseProperty.set(BendPhase.CLAMP_MATERIAL_MOVE);
					logger.info("#3 Clamp Material [{}/{}]", executingProgram.getName(),
							executionModel.getSelectedBend().getName());
					FxUtil.fx(() -> onClampMaterialEvent.publish(executionModel.getSelectedBend()))
							.run();
					machineJogModel.setEnablePreJogWaitSwitch(true);
					machineJogModel.jogToClampPosition(null);
				})
				.build();

		// Holds the bump target between the task body, which sets it, and the post-execution wait,
		// which reads it. A new value is computed on every bump.
		AtomicReference<Double> bumpPosTarget = new AtomicReference<>(0d);
		final LinkedTaskService.LinkedTask backGaugeBumpTask = jogTaskBase.toBuilder()
				.taskName(taskNamePrefix + BendPhase.BACK_GAUGE_BUMP_MOVE)
				.doExecute(() -> {
					lastBendMovePhaseProperty.set(BendPhase.BACK_GAUGE_BUMP_MOVE);
					Bend bend = executionModel.getSelectedBend();
					double bumpIncrementX = userSettingsModel.getBackGaugeBumpOffDistance()
							.toUnit(localSettingsModel.getCurrentUnit());
					// The target is absolute: current work X plus the bump increment, both in the
					// current unit, e.g. X 100.0 plus 5.0 gives 105.0. The wait below holds until the
					// reported X comes within 0.001 in of this sum.
					bumpPosTarget.set(backGaugeStatusModel.workPositionProperty().get()
							.toUnit(localSettingsModel.getCurrentUnit()).getX() + bumpIncrementX);
					logger.info("#4 BackGauge Bump move [{}/{}]", executingProgram.getName(), bend.getName());
					FxUtil.fx(() -> onBackGaugeBumpEvent.publish(bend)).run();
					// The bend's jog speed is stored in inches and converted. For example, 2.0 in
					// becomes 50.8 when the current unit is millimetres.
					backGaugeModel.getMachine()
							.singleAxisIncrementalMoveOperation(
									localSettingsModel.getCurrentUnit(),
									backGaugeCoordinateSystemModel.getCoordinateSystem(),
									Axis.X,
									bumpIncrementX,
									new ConvertingUnitValue(bend.getBackGaugeJogSpeed(), Unit.INCH)
											.toUnit(localSettingsModel.getCurrentUnit())
							)
							.start();
				})
				.waitPostExecutionWhile(() -> isBackGaugeOffTarget(Axis.X, bumpPosTarget.get()))
				.build();

		// Shared with the wait lambda below. Both are set in the current unit so they compare
		// directly with isBackGaugeOffTarget.
		AtomicReference<Double> backGaugeX = new AtomicReference<>(0d);
		AtomicReference<Double> backGaugeY = new AtomicReference<>(0d);
		final LinkedTaskService.LinkedTask backGaugeMoveTask = jogTaskBase.toBuilder()
				.taskName(taskNamePrefix + BendPhase.BACK_GAUGE_MOVE)
				.doExecute(() -> {
					lastBendMovePhaseProperty.set(BendPhase.BACK_GAUGE_MOVE);
					Bend bend = executionModel.getSelectedBend();
					FxUtil.fx(() -> onBackGaugeMoveEvent.publish(bend)).run();

					// The coordinate system is switched only when the bend's reference edge stop
					// differs from the active one.
					if (bend.getBackGaugeRefEdgeStop() !=
							backGaugeCoordinateSystemModel.getCoordinateSystem()) {
						logger.info("Change BackGauge coordinate system ({}) [{}/{}]",
								bend.getBackGaugeRefEdgeStop(), executingProgram.getName(),
								bend.getName());
						backGaugeCoordinateSystemModel.selectCoordinateSystem(
								bend.getBackGaugeRefEdgeStop());
					} else {
						logger.info("BackGauge coordinate system already set to " +
										"({}) [{}/{}]",
								bend.getBackGaugeRefEdgeStop(), executingProgram.getName(),
								bend.getName());
					}

					// The stored X and R positions are in inches. The back-gauge Y axis is driven
					// to the bend's R position.
					backGaugeX.set(
							new ConvertingUnitValue(bend.getBackGaugeXPosition(), Unit.INCH)
									.toUnit(localSettingsModel.getCurrentUnit())
					);
					backGaugeY.set(
							new ConvertingUnitValue(bend.getBackGaugeRPosition(), Unit.INCH)
									.toUnit(localSettingsModel.getCurrentUnit())
					);
					double speed = new ConvertingUnitValue(bend.getBackGaugeJogSpeed(), Unit.INCH)
							.toUnit(localSettingsModel.getCurrentUnit());
					logger.info("#1 BackGauge Move ({},{},{}) [{}/{}]",
							backGaugeX.get(), backGaugeY.get(), speed,
							executingProgram.getName(), bend.getName());
					backGaugeModel.getMachine().moveToOperation(
							localSettingsModel.getCurrentUnit(),
							bend.getBackGaugeRefEdgeStop(),
							backGaugeX.get(),
							backGaugeY.get(),
							speed
					).start();
				})
				.waitPostExecutionWhile(() ->
						isBackGaugeOffTarget(Axis.X, backGaugeX.get())
								|| isBackGaugeOffTarget(Axis.Y, backGaugeY.get())
				)
				.build();

		// Jogs the ram to the bend position. The jogTaskBase wait holds until that jog and any
		// back-gauge motion end.
		final LinkedTaskService.LinkedTask bendMoveTask = jogTaskBase.toBuilder()
				.taskName(taskNamePrefix + BendPhase.BEND_MOVE)
				.doExecute(() -> {
					lastBendMovePhaseProperty.set(BendPhase.BEND_MOVE);
					logger.info("#5 Bend Jog [{}/{}]", executingProgram.getName(),
							executionModel.getSelectedBend().getName());
					FxUtil.fx(() -> onBendMoveEvent.publish(executionModel.getSelectedBend()))
							.run();
					machineJogModel.jogToBendPosition(null);
				})
				.build();

		// Backs the gauge off in X by the user's retract distance before the ram retract is
		// finalized.
		final LinkedTaskService.LinkedTask backGaugeRetractTask = jogTaskBase.toBuilder()
				.taskName(taskNamePrefix + BendPhase.BACK_GAUGE_AND_RAM_RETRACT_MOVE)
				.doExecute(() -> {
					lastBendMovePhaseProperty.set(BendPhase.BACK_GAUGE_AND_RAM_RETRACT_MOVE);
					FxUtil.fx(() -> onBackGaugeRamRetractEvent.publish(executionModel.getSelectedBend()))
							.run();
					double speed = new ConvertingUnitValue(executionModel.getSelectedBend().getBackGaugeJogSpeed(), Unit.INCH)
							.toUnit(localSettingsModel.getCurrentUnit());
					double retractX = userSettingsModel.getBackGaugeRetractBetweenBends().toUnit(
							localSettingsModel.getCurrentUnit());
					// The start X is read without unit conversion, and the loop compares it
					// against another unconverted read, so the check stays in the gauge's own
					// units.
					double retractStartX = backGaugeStatusModel.workPositionProperty().get().getX();
					backGaugeModel.getMachine().singleAxisIncrementalMoveOperation(
							localSettingsModel.getCurrentUnit(),
							backGaugeCoordinateSystemModel.getCoordinateSystem(),
							Axis.X,
							retractX,
							speed
					).start();
					// wait until the back-gauge has started or already finished moving, if there is a retract
					while (retractX != 0 && backGaugeStatusModel.isIdle()
							&& backGaugeStatusModel.workPositionProperty().get().getX() == retractStartX) {
						try {
							// The loop polls every 100 ms. Any exception from sleep, including an
							// interrupt, is swallowed and polling continues.
							Thread.sleep(100);
						} catch (Exception ex) {}
					}
				})
				.build();

		// Shares its task name with the retract task, so a stop in either one maps to
		// BACK_GAUGE_AND_RAM_RETRACT_MOVE in the finish handler.
		final LinkedTaskService.LinkedTask finalizeBendMoveTask = jogTaskBase.toBuilder()
				.taskName(taskNamePrefix + BendPhase.BACK_GAUGE_AND_RAM_RETRACT_MOVE)
				.doExecute(() -> {
					lastBendMovePhaseProperty.set(BendPhase.BACK_GAUGE_AND_RAM_RETRACT_MOVE);
					logger.info("#6 BackGauge & Ram Retract [{}/{}]",
							executingProgram.getName(), executionModel.getSelectedBend().getName());
					FxUtil.fx(() -> onBackGaugeRamRetractEvent.publish(executionModel.getSelectedBend()))
							.run();
				})
				.waitPostExecutionWhile(() -> machineJogModel.isJogging() ||
								(isExecutingBendMoveBackgaugeRefEdgeStopEnabled() && backGaugeStatusModel.isNotIdle()),
						15
				)
				.build();

		// Built on taskBase, so before starting it waits only for the press to become idle, not
		// for the back-gauge.
		final LinkedTaskService.LinkedTask initializeBendTask = taskBase.toBuilder()
				.taskName(taskNamePrefix + BendPhase.STARTING)
				.waitPreExecutionWhile(machineStatusModel::isNotIdle)
				.doExecute(() -> {
					// The saved index is what the abort path restores through toSavedIndex.
					FxUtil.fx(executionModel::saveBendIndex).run();
					lastBendMovePhaseProperty.set(BendPhase.STARTING);
					logger.info("Starting bend move [" + executionModel.getSelectedBend().getName() +
							"], updating $R");

					// Back-gauge bail-out applies only to bends that use the reference-edge stop.
					bailOutModel.setIncludeBackGaugeBailOut(executionModel.getSelectedBend().isBackGaugeRefEdgeStopEnabled());

					// Sends the retract-after-bend position to the press as setting R before every
					// bend, so each bend uses the current value.
					PressMachineSettings pressMachineSettings = PressMachineSettings.builder()
							.property("R", executionModel.retractAfterBendPosition().doubleValue())
							.build();

					PressMachineOperation setSettingsOperation = machineModel.getMachine().updateSettingsOperation(pressMachineSettings);
					setSettingsOperation.start();
				})
				.build();

		// Built from a fresh builder rather than taskBase, so it does not carry the bail-out abort
		// or the base finish settings.
		final LinkedTaskService.LinkedTask finalizeProgramTask = LinkedTaskService.LinkedTask.builder()
				.taskName(taskNamePrefix + BendPhase.FINISHING_PROGRAM)
				.doExecute(() -> {
					lastBendMovePhaseProperty.set(BendPhase.FINISHING_PROGRAM);
					programSuccessfullyExecutedCount.incrementAndGet();
					// on final bend iterate .. if this is not repeatable bend mode,
					// toggle program running off
					if (bendModeModel.getSelectedMode().isRepeatable()) {
						logger.info("Program finished {}times, repeating [{}]",
								programSuccessfullyExecutedCount.get(), executingProgram.getName());
						FxUtil.fx(executionModel::selectFirstBendInProgram).run();
						FxUtil.fx(() -> onProgramStarted.publish(executingProgram)).run();
					} else {
						logger.info("Program finished [{}]", executingProgram.getName());
						Platform.runLater(() -> programRunningProperty.set(false));
					}

					bailOutModel.setIncludeBackGaugeBailOut(false);
				})
				.withOnFinished(onFinishedWrapper,
						!bendModeModel.getSelectedMode().isRepeatable(), true
				)
				.build();
		// Per bend the order is start, then back-gauge move (when used), safety clearance, clamp,
		// bump (when used), dwell, bend, retract (when used), and finalize.
		initializeBendTask.proceedNextTaskIfOrElse(
				// move the back-gauge first only when the bend uses the back-gauge stop
				this::isExecutingBendMoveBackgaugeRefEdgeStopEnabled, backGaugeMoveTask, safetyRetractTask);
		backGaugeMoveTask.proceedNextTask(safetyRetractTask);
		safetyRetractTask.proceedNextTask(clampMaterialTask);

		clampMaterialTask.proceedNextTaskIfOrElse(
				this::isExecutingBendMoveBackgaugeRefEdgeStopEnabled, backGaugeBumpTask, startingBendMoveTask);
		backGaugeBumpTask.proceedNextTask(startingBendMoveTask);
		startingBendMoveTask.proceedNextTask(bendMoveTask);
		bendMoveTask.proceedNextTaskIfOrElse(
				this::isExecutingBendMoveBackgaugeRefEdgeStopEnabled, backGaugeRetractTask, finalizeBendMoveTask);

		backGaugeRetractTask.proceedNextTask(finalizeBendMoveTask);

		// In program mode the chain continues while nextBend returns true. Outside it, a
		// repeatable mode loops the single bend and any other mode finishes.
		finalizeBendMoveTask.proceedNextTaskIfOrElse(
				() -> {
					if (bendModeModel.getSelectedMode().isProgramMode()) {
						return executionModel.nextBend();
					} else {
						return bendModeModel.getSelectedMode().isRepeatable();
					}
				},
				initializeBendTask,
				finalizeProgramTask
		);
		// After a finished program, a repeatable mode starts again from initializeBendTask.
		// Otherwise nothing follows and the chain ends.
		finalizeProgramTask.proceedNextTaskIf(
				() -> bendModeModel.getSelectedMode().isRepeatable(),
				initializeBendTask
		);

		// The whole run begins at the start task. Later steps are reached only through the links
		// above.
		LinkedTaskService.execute(initializeBendTask);
	}

	/**
	 * Does nothing when no run is active, so repeated finishes publish onProgramAborted at most
	 * once per run.
	 */
	private void stopProgram(boolean aborted) {
		if (!programRunningProperty.get()) {
			return;
		}

		FxUtil.fx(() -> programRunningProperty.set(false)).run();
		if (aborted) {
			FxUtil.fx(() -> onProgramAborted.publish(executingProgram)).run();
		}
	}

	/**
	 * Reads the currently selected bend at the moment of the call, so the branch conditions follow
	 * the selection as nextBend moves it.
	 */
	private boolean isExecutingBendMoveBackgaugeRefEdgeStopEnabled() {
		return executionModel.getSelectedBend()
				.backGaugeRefEdgeStopEnabledProperty().get();
	}

	/**
	 * Whether the back gauge's work position on the axis is more than 0.001 in from the target, a
	 * value in the current unit. The gauge reports in its own unit, snapped to 0.0005 of it, so an
	 * exact match may never come.
	 */
	private boolean isBackGaugeOffTarget(Axis axis, double target) {
		Unit unit = localSettingsModel.getCurrentUnit();
		UnitPosition work = backGaugeStatusModel.workPositionProperty().get().toUnit(unit);
		// For example, in inches with target 105.0, a work X of 105.0008 is within 0.001 and
		// counts as on target, while 105.002 is off. In millimetres the threshold is 0.0254.
		return Math.abs((axis == Axis.X ? work.getX() : work.getY()) - target)
				> new ConvertingUnitValue(0.001, Unit.INCH).toUnit(unit);
	}

	/**
	 * Returns the same event object as onBackGaugeRamRetractEvent().
	 */
	public Event<Bend> onBackGaugeRamRetractMove() {
		return onBackGaugeRamRetractEvent;
	}

	public boolean isProgramRunning() {
		return programRunningProperty.get();
	}

	/**
	 * Delegates to the bail-out model, so it reports the last bail-out reason even after later
	 * runs finished normally.
	 */
	public BailOutReason getCancellationReason() {
		return bailOutModel.getLastBailOutReason();
	}

	/**
	 * Reflects the problem lists from the latest refresh, which covers only the currently
	 * executing bends.
	 */
	public boolean isExecutingBendsValid() {
		return executingBendsValidProperty.get();
	}

	public Event<Program> onProgramStarted() {
		return onProgramStarted;
	}

	public Event<Program> onProgramAborted() {
		return onProgramAborted;
	}

	public Event<Bend> onBendStarting() {
		return onBendStarting;
	}

	public Event<Bend> onBackGaugeMoveEvent() {
		return onBackGaugeMoveEvent;
	}

	public Event<Bend> onSafetyRetractEvent() {
		return onSafetyRetractEvent;
	}

	public Event<Bend> onClampMaterialEvent() {
		return onClampMaterialEvent;
	}

	public Event<Bend> onBackGaugeBumpEvent() {
		return onBackGaugeBumpEvent;
	}

	public Event<Bend> onBendMoveEvent() {
		return onBendMoveEvent;
	}

	public Event<Bend> onBackGaugeRamRetractEvent() {
		return onBackGaugeRamRetractEvent;
	}

	/**
	 * Writable from outside. Setting it directly skips stopProgram and its aborted event.
	 */
	public BooleanProperty programRunningProperty() {
		return programRunningProperty;
	}

	public BooleanProperty runningBackGaugeMoveProperty() {
		return runningBackGaugeMoveProperty;
	}

	public ListProperty<Bend> executingBendsProperty() {
		return executingBendsProperty;
	}

	public BooleanProperty executingBendsValidProperty() {
		return executingBendsValidProperty;
	}

	public BooleanProperty backGaugeEnabledInProgramProperty() {
		return backGaugeEnabledInProgramProperty;
	}

	public ListProperty<Bend> exceedingTonnageBendsProperty() {
		return exceedingTonnageBendsProperty;
	}

	public ListProperty<Bend> exceedingUpperTravelLimitBendsProperty() {
		return exceedingUpperTravelLimitBendsProperty;
	}

	public ListProperty<Bend> exceedingLowerTravelLimitBendsProperty() {
		return exceedingLowerTravelLimitBendsProperty;
	}

	public ListProperty<Bend> undefinedDieBendsProperty() {
		return undefinedDieBendsProperty;
	}

	public ListProperty<Bend> undefinedMaterialBendsProperty() {
		return undefinedMaterialBendsProperty;
	}

	public ListProperty<Bend> undefinedPunchBendsProperty() {
		return undefinedPunchBendsProperty;
	}

	public ListProperty<Bend> notInRangeFinalBendPosBendsProperty() {
		return notInRangeFinalBendPosBendsProperty;
	}

	/**
	 * Written by each task body and by the finish handler. Reading it gives the phase where the
	 * last run was or ended.
	 */
	public ObjectProperty<BendPhase> lastBendMovePhaseProperty() {
		return lastBendMovePhaseProperty;
	}
}
