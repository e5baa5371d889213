/*
 * Lets the user step the machine's feed-rate override up or down, or reset it, while showing the
 * current value. initialize() binds the displayed flags and value to the program and
 * machine-status models, and the view reads them through the property getters. Each step request
 * first asks the machine handler whether that change is possible on the calling thread. The change
 * itself then runs on a background thread. A reset skips that check.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.core.base.device.machine.OverrideType;
import com.brivotia.cnc.machines.firecontrol.Background;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FeedRateOverrideViewModel implements ViewModel {

	private static final Logger logger = LogManager.getLogger(FeedRateOverrideViewModel.class);

	private final BooleanProperty overrideAllowed = new SimpleBooleanProperty();
	/**
	 * Becomes true when the bound override value equals exactly 100. A value of 99 or 101 leaves
	 * it false.
	 */
	private final BooleanProperty isBaseOverride = new SimpleBooleanProperty();
	/**
	 * Mirrors the machine status model's current override. The step methods never write to it and
	 * only change it through the handler.
	 */
	private final IntegerProperty currentOverride = new SimpleIntegerProperty();

	private final ProgramModel programModel;
	private final MachineModel machineModel;
	private final MachineStatusModel machineStatusModel;

	@Inject
	public FeedRateOverrideViewModel(ProgramModel programModel, MachineModel machineModel,
			MachineStatusModel machineStatusModel) {
		this.programModel = programModel;
		this.machineModel = machineModel;
		this.machineStatusModel = machineStatusModel;
	}

	public void initialize() {
		initBindings();
	}

	private void initBindings() {
		// Adjusting is allowed whenever a program is loaded, and execution state plays no part
		// here.
		overrideAllowed.bind(programModel.loadedProperty());
		currentOverride.bind(machineStatusModel.currentFeedRateOverrideProperty());
		isBaseOverride.bind(
				currentOverride.isEqualTo(100));
	}

	public void decreaseFeedRate1() {
		changeOverrideFeedRate(OverrideType.DECREASE_1);
	}

	public void decreaseFeedRate10() {
		changeOverrideFeedRate(OverrideType.DECREASE_10);
	}

	public void increaseFeedRate1() {
		changeOverrideFeedRate(OverrideType.INCREASE_1);
	}

	public void increaseFeedRate10() {
		changeOverrideFeedRate(OverrideType.INCREASE_10);
	}

	public void resetFeedRateOverride() {
		logger.info("Resetting feed rate override");
		// The handler is fetched inside the background task, so the reset goes to whichever
		// handler is current when the task runs.
		Background.runInBackground(() -> machineModel.getHandler().resetFeedRateOverride());
	}

	private void changeOverrideFeedRate(OverrideType type) {
		// When the handler reports the change cannot be made, the request is dropped quietly.
		// Nothing is logged or queued.
		if (machineModel.getHandler().canChangeOverrideFeedRate(type)) {
			logger.info("Changing feed rate override {}", type);
			Background.runInBackground(() -> machineModel.getHandler().overrideFeedRate(type));
		}
	}

	public IntegerProperty currentOverrideProperty() {
		return currentOverride;
	}

	public BooleanProperty overrideAllowedProperty() {
		return overrideAllowed;
	}

	public BooleanProperty isBaseOverrideProperty() {
		return isBaseOverride;
	}
}
