/*
 * Exposes whether the main panel should be enabled by mirroring the MachineManager's ready flag.
 * The binding exists only after initialize runs; before that the property holds its default,
 * false.
 */
package com.brivotia.cnc.cutcontrol.viewmodel;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

public class MainViewModel implements ViewModel {
    private final BooleanProperty mainPanelEnabled = new SimpleBooleanProperty();

    private final MachineManager machineManager;

    @Inject
    public MainViewModel(MachineManager machineManager) {
        this.machineManager = machineManager;
    }

    public void initialize() {
        mainPanelEnabled.bind(machineManager.machineReadyProperty());
    }

    /**
     * Handed out as read-only so callers can observe the flag but cannot change it; its only
     * source is the bound ready flag.
     */
    public ReadOnlyBooleanProperty mainPanelEnabledProperty() {
        return mainPanelEnabled;
    }
}
