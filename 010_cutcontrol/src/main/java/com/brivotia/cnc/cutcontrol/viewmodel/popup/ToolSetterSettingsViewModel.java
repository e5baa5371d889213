/*
 * Lets the tool setter settings popup read and write the tool setter's location, retract and seek
 * rate, and read the machine's current position. The getters and setters pass straight through to
 * the settings manager, so any rule on allowed values lives there. The machine position comes from
 * a second source, the status manager, so the popup can read where the machine is alongside the
 * stored location.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.popup;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.settings.ToolSetterSettingsManager;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class ToolSetterSettingsViewModel implements ViewModel {
    private final ToolSetterSettingsManager toolSetterSettingsManager;
    private final MachineStatusManager machineStatusManager;

    @Inject
    public ToolSetterSettingsViewModel(ToolSetterSettingsManager toolSetterSettingsManager,
                                       MachineStatusManager machineStatusManager) {
        this.toolSetterSettingsManager = toolSetterSettingsManager;
        this.machineStatusManager = machineStatusManager;
    }

    /**
     * The reset is delegated whole. Values the view read before this call are not refreshed here,
     * so it must call the getters again.
     */
    public void resetSettings() {
        toolSetterSettingsManager.resetSettings();
    }

    /**
     * Returns a value rather than a property, so the view does not see later changes unless it
     * calls again.
     */
    public UnitPosition getLocation() {
        return toolSetterSettingsManager.getLocation();
    }

    /**
     * The value goes to the manager unchanged; no unit or range check is made here.
     */
    public void setLocation(UnitPosition value) {
        toolSetterSettingsManager.setLocation(value);
    }

    public double getRetract() {
        return toolSetterSettingsManager.getRetract();
    }

    /**
     * Forwarded as is; any limit on the retract distance is up to the settings manager.
     */
    public void setRetract(double value) {
        toolSetterSettingsManager.setRetract(value);
    }

    public double getSeekRate() {
        return toolSetterSettingsManager.getSeekRate();
    }

    public void setSeekRate(double value) {
        toolSetterSettingsManager.setSeekRate(value);
    }

    /**
     * Returns a snapshot at call time, not a property, so the view must call again to see later
     * movement.
     */
    public UnitPosition getMachinePosition() {
        return machineStatusManager.getMachinePosition();
    }

}
