/*
 * Exposes whether the main panel should be enabled, mirroring the machine-ready flag of
 * MachineModel through a binding made in initialize; until initialize runs, the flag holds false.
 */
package com.brivotia.cnc.bendcontrol.viewmodel;

import com.brivotia.cnc.bendcontrol.model.execution.SoundModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class MainViewModel implements ViewModel {

    private final SoundModel soundModel;
    private final BooleanProperty mainPanelEnabled = new SimpleBooleanProperty();
    private final MachineModel machineModel;

    @Inject
    public MainViewModel(SoundModel soundModel,
                         MachineModel machineModel) {
        this.soundModel = soundModel;
        this.machineModel = machineModel;
    }

    @FXML
    public void initialize()
    {
        // Binding rather than copying keeps the panel flag in step with every later change of
        // machine readiness.
        mainPanelEnabled.bind(machineModel.machineReadyProperty());
    }

    /**
     * Read-only view of the bound flag.
     */
    public ReadOnlyBooleanProperty mainPanelEnabledProperty()
    {
        return mainPanelEnabled;
    }

}
