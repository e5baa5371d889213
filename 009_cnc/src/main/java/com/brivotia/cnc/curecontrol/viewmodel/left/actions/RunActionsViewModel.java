/*
 * Backs the run action control. It exposes the machine state and readiness from the shared models,
 * and performAction chooses the next machine step from the current state: IDLE or COOLDOWN starts
 * warm-up, AT_TEMP starts the run, and any other state does nothing. The two boolean properties
 * returned here are plain holders. Nothing in this class binds them or reads them, so their values
 * come only from callers that set them. initialize runs the two setup methods in order, and both
 * are empty.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.actions;

import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineState;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.brivotia.cnc.curecontrol.model.execution.ExecutionModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class RunActionsViewModel implements ViewModel {
    private final BooleanProperty backGaugeExecutionValidProperty = new SimpleBooleanProperty();
    private final BooleanProperty runProgramGrayedProperty = new SimpleBooleanProperty();
    private final BooleanProperty runProgramAllowed = new SimpleBooleanProperty();
    private final BooleanProperty actionVisible = new SimpleBooleanProperty();

    private final MachineModel machineModel;
    private final MachineStatusModel machineStatusModel;
    private final ExecutionModel executionModel;


    @Inject
    public RunActionsViewModel(MachineModel machineModel,
                               MachineStatusModel machineStatusModel,
                               ExecutionModel executionModel
    ) {
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
        this.executionModel = executionModel;
    }

    @FXML
    public void initialize() {
        initBindings();
        initEvents();
    }

    private void initBindings() {
    }

    private void initEvents() {
    }

    //  GETTERS  //
    public ReadOnlyObjectProperty<CureMachineState> machineStateProperty() {
        // Returned directly from the status model, so the view follows live state changes, not a
        // snapshot.
        return machineStatusModel.stateProperty();
    }
    public ReadOnlyBooleanProperty machineReadyProperty() {
        return machineModel.machineReadyProperty();
    }

    //  ACTIONS  //
    public void performAction() {
        // The state is read once, at call time. A null state would make this enum switch throw
        // NullPointerException. States that are not listed, such as WARMING_UP or CURING, fall
        // through with no action.
        switch(machineStatusModel.stateProperty().get()) {
            case IDLE, COOLDOWN -> {
                // For example, after COOLDOWN the same action warms the machine up again instead
                // of starting a run.
                machineModel.performWarmingUp();
            }
            case AT_TEMP -> {
                // A start is issued only when the state reads AT_TEMP at the moment of the call.
                machineModel.performStart();
            }
        }
    }


    //  BOOLEANS  //
    public BooleanProperty backGaugeExecutionValidProperty() {
        // Unbound holder; it starts as false and changes only when a caller sets it.
        return backGaugeExecutionValidProperty;
    }
    public BooleanProperty runProgramGrayedProperty() {
        return runProgramGrayedProperty;
    }
}
