/*
 * Backs a machine settings view. Machine settings are read through MachineManager but written and
 * reset through MachineSettingsManager. Locally stored values, such as the send-to-front location
 * and the chatter reduction amount, go through LocalSettingsManager. Limits and maximum rapid
 * rates come from MachineSettingsManager. A combined binding tells the view when settings editing
 * is blocked, based on ExecutionManager and on whether machine settings are present.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.GrblSettings;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.value.ObservableValue;

import javax.inject.Inject;

public class MachineSettingsViewModel implements ViewModel {

    private final MachineManager machineManager;
    private final MachineSettingsManager machineSettingsManager;
    private final ExecutionManager executionManager;
    private final LocalSettingsManager localSettingsManager;

    @Inject
    public MachineSettingsViewModel(
            MachineManager machineManager,
            MachineSettingsManager machineSettingsManager,
            ExecutionManager executionManager,
            LocalSettingsManager localSettingsManager
    ) {
        this.machineManager = machineManager;
        this.machineSettingsManager = machineSettingsManager;
        this.executionManager = executionManager;
        this.localSettingsManager = localSettingsManager;
    }

    public GrblSettings getMachineSettings() {
        return machineManager.getMachineSettings();
    }

    public void setMachineSettings(GrblSettings grblSettings) {
        machineSettingsManager.setSettings(grblSettings);
    }

    public void resetMachineSettings() {
        machineSettingsManager.resetSettings();
    }

    /**
     * This resets only the locally stored settings; machine settings are reset separately by
     * resetMachineSettings.
     */
    public void resetLocalSettings() {
        this.localSettingsManager.resetSettings();
    }

    public void setTravelCompensation(Axis axis, double coefficient, Runnable onSuccess) {
        // onSuccess is passed through unchanged, and MachineSettingsManager decides whether and
        // when it runs.
        machineSettingsManager.setTravelCompensation(axis, coefficient, onSuccess);
    }

    public BooleanBinding machineConnectedProperty() {
        return machineManager.machineConnectedProperty();
    }

    public ObservableValue<Boolean> settingsRestrictedProperty() {
        // True while an operation is executing or while MachineManager holds no settings. Example:
        // idle with settings not yet loaded gives false OR true, which is true; idle with settings
        // loaded gives false OR false, which is false. Each call builds a new binding.
        return this.executionManager.operationExecutingProperty().or(machineManager.machineSettingsProperty().isNull());
    }

    public UnitPosition getSoftLimits() {
        return machineSettingsManager.getSoftLimits();
    }

    public boolean isHardLimitsEnabled() {
        return machineSettingsManager.isHardLimitsEnabled();
    }

    public boolean isSoftLimitsEnabled() {
        return machineSettingsManager.isSoftLimitsEnabled();
    }

    public double getMaxRapidXY() {
        return machineSettingsManager.getMaxRapidXY();
    }

    public double getMaxRapidZ() {
        return machineSettingsManager.getMaxRapidZ();
    }

    public UnitPosition getSendToFrontLocation() {
        return localSettingsManager.getSendToFrontLocation();
    }

    public void setSendToFrontLocation(UnitPosition value) {
        localSettingsManager.setSendToFrontLocation(value);
    }

    public int getDecreaseChatterAmount() {
        return localSettingsManager.getDecreaseChatterAmount();
    }

    public void setDecreaseChatterAmount(int decreaseChatterAmount) {
        localSettingsManager.setDecreaseChatterAmount(decreaseChatterAmount);
    }

}
