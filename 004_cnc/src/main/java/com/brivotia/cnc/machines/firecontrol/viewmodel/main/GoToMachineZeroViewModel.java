/*
 * Sends the machine to machine zero at the fastest speed preset, expressed in the user's current
 * unit. initialize() binds the permission flag and the unit, and goToZero reads both the unit and
 * the preset on the caller's thread. It then hands the move to the machine handler on a background
 * thread.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.machines.firecontrol.Background;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class GoToMachineZeroViewModel implements ViewModel {

	private final BooleanProperty goToMachineZeroAllowed = new SimpleBooleanProperty();
	private final ObjectProperty<Unit> currentUnit = new SimpleObjectProperty<>();
	/**
	 * Set to false in initBindings and never bound, so it keeps that value unless code elsewhere
	 * sets it.
	 */
	private final BooleanProperty goToMachineZeroSupported = new SimpleBooleanProperty();

	private final LocalSettingsModel localSettingsModel;
	private final ExecutionModel executionModel;
	private final MachineModel machineModel;

	@Inject
	public GoToMachineZeroViewModel(LocalSettingsModel localSettingsModel, ExecutionModel executionModel,
			MachineModel machineModel) {
		this.localSettingsModel = localSettingsModel;
		this.executionModel = executionModel;
		this.machineModel = machineModel;
	}

	public void initialize() {
		initBindings();
	}

	private void initBindings() {
		goToMachineZeroSupported.set(false);
		goToMachineZeroAllowed.bind(executionModel.executingProperty().not());
		currentUnit.bind(localSettingsModel.currentUnitProperty());
	}

	public void goToZero() {
		Unit currentUnit = localSettingsModel.getCurrentUnit();
		// Takes the last speed preset, converts it to the unit from the bound property, and
		// truncates to an int. For example, a converted 1500.9 becomes 1500. If initialize() has
		// not run, the bound unit is still null.
		int speed = (int) machineModel.getProperties().getMachineSpeedPreset().getLast().toUnit(this.currentUnit.get());
		// Speed and unit are captured before the task starts, so later unit changes do not affect
		// a move already queued.
		Background.runInBackground(() -> machineModel.getHandler().goToMachineZero(speed, currentUnit));
	}

	public BooleanProperty goToMachineZeroAllowedProperty() {
		return goToMachineZeroAllowed;
	}

	public BooleanProperty goToMachineZeroSupportedProperty() {
		return goToMachineZeroSupported;
	}
}
