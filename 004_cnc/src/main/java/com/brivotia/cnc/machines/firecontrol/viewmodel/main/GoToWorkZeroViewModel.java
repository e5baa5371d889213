/*
 * Returns the machine to work zero, or moves the simulated position to the origin when no machine
 * handler is present. initialize() binds the permission flag to the execution state and binds the
 * current unit. goToZero then checks for a handler first. With a handler it computes the fastest
 * preset speed in the current unit and starts the move on a background thread. Without one it
 * updates the status model directly on the calling thread.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.machines.firecontrol.Background;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class GoToWorkZeroViewModel implements ViewModel {

	/**
	 * True only while no program is executing, and it is not affected by whether a handler exists.
	 */
	private final BooleanProperty goToZeroAllowed = new SimpleBooleanProperty();
	private final ObjectProperty<Unit> currentUnit = new SimpleObjectProperty<>();

	private final LocalSettingsModel localSettingsModel;
	private final ExecutionModel executionModel;
	private final MachineModel machineModel;
	private final MachineStatusModel machineStatusModel;

	@Inject
	public GoToWorkZeroViewModel(LocalSettingsModel localSettingsModel, ExecutionModel executionModel,
			MachineModel machineModel, MachineStatusModel machineStatusModel) {
		this.localSettingsModel = localSettingsModel;
		this.executionModel = executionModel;
		this.machineModel = machineModel;
		this.machineStatusModel = machineStatusModel;
	}

	public void initialize() {
		initBindings();
	}

	private void initBindings() {
		goToZeroAllowed.bind(executionModel.executingProperty().not());
		currentUnit.bind(localSettingsModel.currentUnitProperty());
	}

	public void goToZero() {
		// Without a machine handler only the simulated position is reset
		if(machineModel.getHandler() == null) {
			// This branch ends before any speed is computed, so the unit binding is not needed
			// when running without a handler.
			machineStatusModel.setSimulatedWorkPosition(UnitPosition.ORIGIN);
			return;
		}
		
		Unit currentUnit = localSettingsModel.getCurrentUnit();
		// Same conversion as for machine zero: the last speed preset in the bound unit, truncated
		// toward zero to an int.
		int speed = (int) machineModel.getProperties().getMachineSpeedPreset().getLast().toUnit(this.currentUnit.get());
		// The handler is fetched again inside the task, after the null check above passed on the
		// calling thread.
		Background.runInBackground(() -> machineModel.getHandler().goToWorkZero(speed, currentUnit));
	}

	public BooleanProperty goToZeroAllowedProperty() {
		return goToZeroAllowed;
	}
}
