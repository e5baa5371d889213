/*
 * Backs the manual move-to panel. The target position lives in the user settings model and is read
 * and written through this class, and saving those settings is a separate call. runMoveToPosition
 * hands the move to the move-to model along with a completion callback. manualMoveToAllowed is
 * bound in initialize from the manual mode state and the press machine state, and it stays false
 * until initialize runs.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.manual;

import com.brivotia.cnc.bendcontrol.core.ManualModeState;
import com.brivotia.cnc.bendcontrol.external.UnitValueRange;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualJogStepModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeMoveToModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeStateModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;

import de.saxsys.mvvmfx.ViewModel;

import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

public class ManualModeMoveToViewModel implements ViewModel {

    private final LocalSettingsModel localSettingsModel;
    private final MachineStatusModel machineStatusModel;
    private final ManualModeMoveToModel manualModeMoveToModel;
    private final ManualModeStateModel manualModeStateModel;
    private final UserSettingsModel userSettingsModel;

    private final MachineModel machineModel;

    /**
     * Starts false and unbound. After initBindings binds it, calling set on it throws, so callers
     * should only read or observe it.
     */
    private final BooleanProperty manualMoveToAllowed = new SimpleBooleanProperty();

    @Inject
    public ManualModeMoveToViewModel(
            LocalSettingsModel localSettingsModel,
            MachineStatusModel machineStatusModel,
            ManualModeMoveToModel manualModeMoveToModel,
            ManualModeStateModel manualModeStateModel,
            ManualJogStepModel manualJogStepModel,
            UserSettingsModel userSettingsModel,
            MachineModel machineModel) {
        this.localSettingsModel = localSettingsModel;
        this.machineStatusModel = machineStatusModel;
        this.manualModeMoveToModel = manualModeMoveToModel;
        this.manualModeStateModel = manualModeStateModel;
        this.userSettingsModel = userSettingsModel;
        this.machineModel = machineModel;
    }

    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        // True only while the manual mode state differs from MANUAL_MOVE_TO_POSITION_RUNNING and
        // the machine state equals IDLE. For example, an IDLE machine with a move-to already
        // running gives false, which blocks a second start.
        this.manualMoveToAllowed.bind(
                this.manualModeStateModel
                        .stateProperty()
                        .isNotEqualTo(ManualModeState.MANUAL_MOVE_TO_POSITION_RUNNING)
                        .and(machineStatusModel.stateProperty().isEqualTo(PressMachineState.IDLE))
        );
    }

    public Unit getCurrentUnit() {
        return this.localSettingsModel.getCurrentUnit();
    }

    public ObjectProperty<Unit> currentUnitProperty() {
        return this.localSettingsModel.currentUnitProperty();
    }

    /**
     * The settings model's own writable property. Writes here or through
     * setManualModeMoveToPosition change the shared user settings, and saveManualModeSettings is
     * the separate call that saves them.
     */
    public ObjectProperty<ConvertingUnitValue> manualModeMoveToPositionProperty() {
        return this.userSettingsModel.manualModeMoveToPositionProperty();
    }

    public void setManualModeMoveToPosition(ConvertingUnitValue newValue) {
        this.userSettingsModel.setManualModeMoveToPosition(newValue);
    }

    /**
     * Calls saveSettings on the whole user settings model, so it saves every pending user setting,
     * not just the move-to target.
     */
    public void saveManualModeSettings() {
        userSettingsModel.saveSettings();
    }

    /**
     * The callback is passed through unchanged; when it runs and what Boolean it receives are
     * decided by the move-to model.
     */
    public void runMoveToPosition(Consumer<Boolean> onRunFinished) {
        manualModeMoveToModel.runMoveToPosition(onRunFinished);
    }

    /**
     * Returns the machine's valid range as read at this call, and later changes are not followed.
     */
    public UnitValueRange ramPositionLimitsProperty() {
        // get returns whatever the property currently holds, including null if it is unset.
        return machineModel.machineValidRangeProperty().get();
    }

    /**
     * Returned as a writable BooleanProperty, but it is bound after initialize, so it should be
     * read or observed, not set.
     */
    public BooleanProperty manualMoveToAllowed() {
        return manualMoveToAllowed;
    }
}
