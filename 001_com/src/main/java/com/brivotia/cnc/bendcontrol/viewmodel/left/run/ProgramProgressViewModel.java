/*
 * Tracks how far a running bend program has got, for display. Events from BendProgramModel set the
 * current BendMoveStep and count the bends begun, while the selected bend's back gauge setting
 * decides the total step count. Nothing is wired until initialize runs, which subscribes to the
 * events and then sets the bindings. Program start resets the counters and takes the bend total
 * from the selected program and bend index.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.run;

import com.brivotia.cnc.bendcontrol.core.BendPhase;
import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.model.execution.BendProgramModel;
import com.brivotia.cnc.bendcontrol.model.execution.ExecutionModel;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class ProgramProgressViewModel implements ViewModel {
	
	/**
	 * Steps of one bend in display order; totalStepProperty is derived from the ordinal of the
	 * last constant, so adding or reordering constants changes the totals.
	 */
	public enum BendMoveStep {
		BACK_GAUGE_MOVE,
		SAFETY_START_POS,
		CLAMP_MATERIAL_MOVE,
		BACK_GAUGE_BUMP,
		BEND_MOVE,
		BACK_GAUGE_RAM_RETRACT_MOVE;
	}
	
	private final ObjectProperty<BendMoveStep> currentStepProperty = new SimpleObjectProperty<>();
	/**
	 * Starts at 6 (last ordinal 5 plus 1) and keeps that value until initBindings binds it.
	 */
	private final IntegerProperty totalStepProperty = new SimpleIntegerProperty(BendMoveStep.BACK_GAUGE_RAM_RETRACT_MOVE.ordinal() + 1);
	private final StringProperty bendNameProperty = new SimpleStringProperty();
	private final BooleanProperty backGaugeMoveEnableProperty = new SimpleBooleanProperty();
	/**
	 * Bends from the selected one to the end of the program, set on program start.
	 */
	private final IntegerProperty totalExecutingBendCountProperty = new SimpleIntegerProperty();
	/**
	 * Reset to 0 on program start, and raised by one on each back gauge move event, or on each
	 * STARTING phase when the selected bend has no back gauge move.
	 */
	private final IntegerProperty currentExecutingBendCountProperty = new SimpleIntegerProperty();
	private final BendProgramModel bendProgramModel;
	private final ExecutionModel executionModel;


	@Inject
	public ProgramProgressViewModel(BendProgramModel bendProgramModel, ExecutionModel executionModel) {
		this.bendProgramModel = bendProgramModel;
		this.executionModel = executionModel;
	}
	
	@FXML
	public void initialize() {
		initEvents();
		initBindings();
	}

	private void initEvents() {
		// Program start has two subscribers: this one clears the progress, and the one further
		// down sets the first step and the counts.
		bendProgramModel.onProgramStarted().subscribeFXThread(eventData -> {
			resetProgress();
		});
		
		bendProgramModel.onBackGaugeMoveEvent().subscribeFXThread(bendMove -> {
				currentStepProperty.set(BendMoveStep.BACK_GAUGE_MOVE);
				currentExecutingBendCountProperty.set(currentExecutingBendCountProperty.get() + 1);
		});
		
		EasyBind.subscribe(bendProgramModel.lastBendMovePhaseProperty(), phase -> {
			if (phase == BendPhase.STARTING) {
				// The phase property is observed through EasyBind rather than subscribeFXThread,
				// so this update is wrapped with FxUtil.fx before it runs.
				FxUtil.fx(() -> {
					// Counting here only when the back gauge is disabled keeps the two increment
					// paths apart; with it enabled, the count rises on the back gauge move event
					// instead.
					if (!backGaugeMoveEnableProperty.get()) {
						currentStepProperty.set(BendMoveStep.SAFETY_START_POS);
						currentExecutingBendCountProperty.set(currentExecutingBendCountProperty.get() + 1);
					}
				}).run();
			}
		});

		bendProgramModel.onProgramStarted().subscribeFXThread(program -> {
			// The selected bend decides the first step; when it uses the back gauge its name is
			// shown, and otherwise bendNameProperty keeps its old value.
			if (executionModel.getSelectedBend().isBackGaugeRefEdgeStopEnabled()) {
				currentStepProperty.set(BendMoveStep.BACK_GAUGE_MOVE);
				bendNameProperty.set(executionModel.selectedBendProperty().get().nameProperty().get());
			} else {
				currentStepProperty.set(BendMoveStep.SAFETY_START_POS);
			}
			currentExecutingBendCountProperty.set(0);
			// Remaining bends from the selected index: with 5 bends and index 2 the total is 3.
			totalExecutingBendCountProperty.set(executionModel.getSelectedProgram().bends().size() - executionModel.selectedBendIndexProperty().get());
		});
		
		bendProgramModel.onSafetyRetractEvent().subscribeFXThread(eventData -> {
			currentStepProperty.set(BendMoveStep.SAFETY_START_POS);
		});
		
		bendProgramModel.onClampMaterialEvent().subscribeFXThread(eventData -> {
			currentStepProperty.set(BendMoveStep.CLAMP_MATERIAL_MOVE);
		});
		
		bendProgramModel.onBackGaugeBumpEvent().subscribeFXThread(eventData -> {
			currentStepProperty.set(BendMoveStep.BACK_GAUGE_BUMP);
		});
		
		bendProgramModel.onBendMoveEvent().subscribeFXThread(eventData -> {
			currentStepProperty.set(BendMoveStep.BEND_MOVE);
		});
		
		bendProgramModel.onBackGaugeRamRetractMove().subscribeFXThread(eventData -> {
			currentStepProperty.set(BendMoveStep.BACK_GAUGE_RAM_RETRACT_MOVE);
		});


	}

	private void initBindings() {
		// Falls back to false when no bend is selected, and follows the selected bend's own
		// property when one is.
		backGaugeMoveEnableProperty.bind(EasyBind.wrapNullable(executionModel.selectedBendProperty())
			.mapObservable(Bend::backGaugeRefEdgeStopEnabledProperty).orElse(false));
		// With the back gauge there are 5 + 1 = 6 steps; otherwise 5 - 1 = 4.
		totalStepProperty.bind(
				Bindings.when(backGaugeMoveEnableProperty)
						.then(BendMoveStep.BACK_GAUGE_RAM_RETRACT_MOVE.ordinal() + 1)
						.otherwise(BendMoveStep.BACK_GAUGE_RAM_RETRACT_MOVE.ordinal() - 1));
	}

	private void resetProgress() {
		// null means no step is active yet.
		currentStepProperty.set(null);
		totalExecutingBendCountProperty.set(0);
		currentExecutingBendCountProperty.set(0);
	}
	
	public ReadOnlyBooleanProperty programRunningProperty() {
		return bendProgramModel.programRunningProperty();
	}

	public boolean isBackGaugeMoveEnable() {
		return backGaugeMoveEnableProperty.get();
	}
	
	public ReadOnlyIntegerProperty executingBendIndexProperty() {
		return executionModel.selectedBendIndexProperty();
	}
	public ObjectProperty<BendMoveStep> currentStepProperty() {
		return currentStepProperty;
	}
	
	public IntegerProperty totalStepProperty() {
		return totalStepProperty;
	}
	
	public StringProperty bendNameProperty() {
		return bendNameProperty;
	}
	
	public BooleanProperty backGaugeMoveEnableProperty() {
		return backGaugeMoveEnableProperty;
	}
	
	public IntegerProperty totalExecutingBendCountProperty() {
		return totalExecutingBendCountProperty;
	}
	
	public IntegerProperty currentExecutingBendCountProperty() {
		return currentExecutingBendCountProperty;
	}

}
