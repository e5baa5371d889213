/*
 * Holds state for the main view: mainPanelEnabled copies the machine model's ready flag once
 * initialize() has bound it. The flag is exposed with a read-only type, so views can observe it
 * but are not offered a setter.
 */
package com.brivotia.cnc.curecontrol.viewmodel;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.execution.SoundModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class MainViewModel implements ViewModel {

    private final SoundModel soundModel;

    /**
     * This stays false, the SimpleBooleanProperty default, until initialize() binds it.
     */
    private final BooleanProperty mainPanelEnabled = new SimpleBooleanProperty();
    private final MachineModel machineModel;

    @Inject
    public MainViewModel(SoundModel soundModel, MachineModel machineModel) {
        this.soundModel = soundModel;
        this.machineModel = machineModel;
    }

    @FXML
    public void initialize() {
        // From here on the property follows machineReadyProperty, and a bound property cannot be
        // set directly.
        mainPanelEnabled.bind(machineModel.machineReadyProperty());
    }

    public ReadOnlyBooleanProperty mainPanelEnabledProperty() {
        return mainPanelEnabled;
    }
}
