/*
 * Backs the stay-warm control. It reports whether stay-warm is on from the machine status, allows
 * toggling only while the machine is IDLE, exposes the stay-warm duration from user settings, and
 * sends enable or disable operations to the machine. The allowed flag follows the state only after
 * initialize has set up its binding.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.actions;

import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineState;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.brivotia.cnc.curecontrol.model.settings.UserSettingsModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class StayWarmViewViewModel implements ViewModel {
    private final UserSettingsModel userSettingsModel;
    private final MachineStatusModel machineStatusModel;
    private final MachineModel machineModel;

    /**
     * Bound in initBindings and returned by toggleStayWarmEnableAllowedProperty; it is false until
     * then.
     */
    private final BooleanProperty toggleAutoClampToBendAllowed = new SimpleBooleanProperty();

    @Inject
    public StayWarmViewViewModel(UserSettingsModel userSettingsModel, MachineStatusModel machineStatusModel, MachineModel machineModel) {
        this.userSettingsModel = userSettingsModel;
        this.machineStatusModel = machineStatusModel;
        this.machineModel = machineModel;
    }

    @FXML
    public void initialize() {
        initBindings();
    }

    private void initBindings(){
        // For example, IDLE gives true, while WARMING_UP, AT_TEMP or any other state gives false,
        // and the value updates as the state changes.
        toggleAutoClampToBendAllowed.bind(
                machineStatusModel.stateProperty().isEqualTo(CureMachineState.IDLE)
        );
    }

    public ReadOnlyBooleanProperty stayWarmEnabledProperty() {
        // Reflects the status model's stay-on flag, not a local request.
        return machineStatusModel.stayOnProperty();
    }

    public BooleanProperty toggleStayWarmEnableAllowedProperty() {
        return toggleAutoClampToBendAllowed;
    }
    public IntegerProperty stayWarmMinutesDurationProperty() {
        // The settings property is writable, so edits from the view go straight into the user
        // settings model.
        return userSettingsModel.stayWarmDurationMinutesProperty();
    }
    public void enableStayWarm() {
        // Builds an operation on the machine and starts it at once. This method does not change
        // stayWarmEnabledProperty itself.
        machineModel.getMachine().updateStayWarmEnabledOperation(true).start();
    }

    public void disableStayWarm() {
        // Mirrors enableStayWarm, passing false for the operation.
        machineModel.getMachine().updateStayWarmEnabledOperation(false).start();
    }
}
