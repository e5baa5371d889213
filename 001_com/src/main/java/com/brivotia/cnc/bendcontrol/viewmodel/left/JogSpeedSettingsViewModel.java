package com.brivotia.cnc.bendcontrol.viewmodel.left;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.external.UnitValueRange;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;

/**
 * ViewModel for managing Jog and Run speeds for the machine.
 */
public class JogSpeedSettingsViewModel implements ViewModel {

	private final ApplicationLimits applicationLimits;
	private final LocalSettingsModel localSettingsModel;
	private final MachineStatusModel machineStatusModel;
	private final BusyModel busyModel;

	@Inject
	public JogSpeedSettingsViewModel(ApplicationLimits applicationLimits, LocalSettingsModel localSettingsModel,
									 MachineStatusModel machineStatusModel, BusyModel busyModel) {
		this.applicationLimits = applicationLimits;
		this.localSettingsModel = localSettingsModel;
		this.machineStatusModel = machineStatusModel;
		this.busyModel = busyModel;
	}

	/**
	 * @return The current jogging speed.
	 */
	public ObjectProperty<ConvertingUnitValue> jogRamSpeedProperty(){
		return localSettingsModel.jogRamSpeedProperty();
	}

	/**
	 * @return The current running speed.
	 */
	public ObjectProperty<ConvertingUnitValue> bendRamSpeedProperty(){
		return localSettingsModel.bendRamSpeedProperty();
	}

	/**
	 * Set the jogging speed and saves the settings immediately.
	 * @param speed The jogging speed.
	 */
	public void setJogRamSpeed(ConvertingUnitValue speed){
		// The speed is set before saving so that the saved settings include it. Every change
		// writes the settings straight away.
		localSettingsModel.jogRamSpeedProperty().set(speed);
		localSettingsModel.saveSettings();
	}

	/**
	 * Set the running speed and saves the settings immediately.
	 * @param speed The running speed.
	 */
	public void setBendRamSpeed(ConvertingUnitValue speed){
		// Same order as setJogRamSpeed, for the same reason.
		localSettingsModel.bendRamSpeedProperty().set(speed);
		localSettingsModel.saveSettings();
	}

	/**
	 * @return True if the user can change the jog and run speeds, false otherwise.
	 */
	public BooleanBinding editingAllowed(){
		// Speeds can be edited only while the machine is IDLE and nothing is busy. A new binding
		// is built on every call, so callers should keep a reference to the one they use.
		return machineStatusModel.stateProperty().isEqualTo(PressMachineState.IDLE).and(busyModel.busyProperty().not());
	}

	/**
	 * Get limits on jog speed for user inputs.
	 */
	public UnitValueRange jogRamSpeedLimits(){return applicationLimits.jogRamSpeedLimits();}

	/**
	 * Get limits on bend speed for user inputs.
	 */
	public UnitValueRange bendRamSpeedLimits(){return applicationLimits.bendRamSpeedLimits();}

	/**
	 * Get the current unit.
	 */
	public Unit getCurrentUnit(){return localSettingsModel.getCurrentUnit();}
}
