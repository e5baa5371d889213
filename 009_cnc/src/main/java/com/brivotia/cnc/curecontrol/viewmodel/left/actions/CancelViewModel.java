/*
 * Exposes to a cancel control whether cancelling is allowed right now, based on the shared machine
 * state, and passes the cancel request on to the machine model. The permission flag is bound only
 * when initialize runs, so until then it stays false. The model objects come in through the
 * constructor and are held for the life of the view model.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.actions;

import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineState;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class CancelViewModel implements ViewModel {
    private final BooleanProperty backGaugeExecutionValidProperty = new SimpleBooleanProperty();
    /**
     * Bound in initBindings to the machine state, so it cannot be set directly after that point.
     */
    private final BooleanProperty cancelAllowed = new SimpleBooleanProperty();

    private final MachineModel machineModel;
    private final MachineStatusModel machineStatusModel;

    @Inject
    public CancelViewModel(MachineModel machineModel, MachineStatusModel machineStatusModel) {
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
    }

    @FXML
    public void initialize() {
        initBindings();
        initEvents();
    }

    private void initBindings() {
        // The OR chain gives true for WARMING_UP, AT_TEMP or CURING. For example, CURING gives
        // true, while IDLE or COOLDOWN gives false. The binding updates by itself on each state
        // change.
        cancelAllowed.bind(
                machineStatusModel.stateProperty().isEqualTo(CureMachineState.WARMING_UP)
                .or(machineStatusModel.stateProperty().isEqualTo(CureMachineState.AT_TEMP))
                .or(machineStatusModel.stateProperty().isEqualTo(CureMachineState.CURING))
        );
    }

    private void initEvents() {
    }

    /**
     * Returns the same object as cancelAllowed(), typed as read-only for observers.
     */
    public ReadOnlyBooleanProperty cancelAllowedProperty() {
        return cancelAllowed;
    }

    /**
     * Returns the machine model's own property, so changes made there reach observers directly.
     */
    public ReadOnlyBooleanProperty machineReadyProperty() {
        return machineModel.machineReadyProperty();
    }

    public void performCancel() {
        // No state check happens here; cancelAllowed is consulted only by whoever shows the
        // control.
        machineModel.performCancel();
    }

    public BooleanProperty backGaugeExecutionValidProperty() {
        return backGaugeExecutionValidProperty;
    }

    //  GETTERS  //
    public BooleanProperty cancelAllowed() {
        // This is the same bound property, typed as writable, but calling set on it throws because
        // it is bound.
        return cancelAllowed;
    }
}
