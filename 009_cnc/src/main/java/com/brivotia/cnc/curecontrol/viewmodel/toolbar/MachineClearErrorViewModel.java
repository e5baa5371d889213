/*
 * Backs the toolbar control that clears a machine error. executeClearError() passes the request to
 * MachineModel, and the machine shutdown flag from MachineStatusModel is exposed so the view can
 * react to it. initialize() does nothing, so no listeners are set up and the view model holds no
 * state of its own.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MachineClearErrorViewModel implements ViewModel {

    private static final Logger LOGGER = LogManager.getLogger(MachineClearErrorViewModel.class);
    private final MachineStatusModel machineStatusModel;
    private final MachineModel machineModel;

    /* ======================== CONSTRUCTOR ======================== */

    @Inject
    public MachineClearErrorViewModel(MachineStatusModel machineStatusModel, MachineModel machineModel) {
        this.machineStatusModel = machineStatusModel;
        this.machineModel = machineModel;
    }


    @FXML
    public void initialize() {
    }

    /* ======================== METHODS ======================== */

    public void executeClearError() {
        machineModel.clearError();
    }

    /* ======================== PROPERTIES ======================== */

    public ReadOnlyBooleanProperty machineShutdownProperty() {
        return machineStatusModel.machineShutdownProperty();
    }
}
