package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ReadOnlyBooleanProperty;

import javax.inject.Inject;

/**
 * View model class that retrieves toggle coolant related data and operations from the underlying managers and makes them available for the
 * ToggleFloodCoolantView to display.
 */
public class ToggleFloodCoolantViewModel
        implements ViewModel {

    private final MachineManager machineManager;
    private final MachineStatusManager machineStatusManager;

    @Inject
    public ToggleFloodCoolantViewModel(MachineManager machineManager, MachineStatusManager machineStatusManager) {
        this.machineManager = machineManager;
        this.machineStatusManager = machineStatusManager;
    }

    /**
     * Sends the toggle through MachineManager's realtime path. This class never sets the enabled
     * flag itself; it changes only when MachineStatusManager reports it.
     */
    public void toggleFloodCoolant() {
        machineManager.toggleFloodCoolantRealtime();
    }

    public ReadOnlyBooleanProperty coolantEnabledProperty() {
        return machineStatusManager.coolantEnabledProperty();
    }
}
