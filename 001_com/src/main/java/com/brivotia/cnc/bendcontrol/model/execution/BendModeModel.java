/*
 * Holds the selected bend mode and works out whether the operator may change it right now.
 * changeSelectedModeAllowedProperty is bound to a rule that is evaluated again whenever the
 * machine state, back-gauge state, back-gauge readiness, the dwell running flag or the entity
 * being edited changes. A listener on the dwell timer keeps that running flag up to date, and
 * clears it only after a short grace delay. Arm and disarm events are exposed for other code.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.core.BendMode;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStatusModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.grbl.GrblState;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BendModeModel {
    /**
     * Starts in PROGRAM_BEND_MODE. Writes through setSelectedMode do not check
     * changeSelectedModeAllowedProperty, so callers have to check it first.
     */
    private final ObjectProperty<BendMode> selectedModeProperty = new SimpleObjectProperty<>(BendMode.PROGRAM_BEND_MODE);
    /**
     * This property is bound in initBindings, so calling set on it throws; its value only changes
     * through the binding.
     */
    private final BooleanProperty changeSelectedModeAllowedProperty = new SimpleBooleanProperty(true);
    private final MachineStatusModel machineStatusModel;
    private final BackGaugeStatusModel backGaugeStatusModel;
    private final BackGaugeModel backGaugeModel;
    private final MachineModel machineModel;
    private final DwellTimerModel dwellTimerModel;
    private final EditingModel editingModel;

    /**
     * These two events are exposed here but not published by this class.
     */
    private final Event<BendMode> modeArmedEvent = new Event<>();
    private final Event<BendMode> modeDisarmedEvent = new Event<>();

    /**
     * This is a local copy of the dwell state that feeds the binding, so that ending a dwell can
     * be delayed before mode changes are allowed again.
     */
    private final BooleanProperty dwellTimerRunning = new SimpleBooleanProperty();
    /**
     * The wait in milliseconds between the dwell reaching FINISHED or CANCELLED and the running
     * flag being cleared.
     */
    private final int dwellTimerEndGraceDelayMs = 100;

    @Inject
    public BendModeModel(MachineStatusModel machineStatusModel, BackGaugeStatusModel backGaugeStatusModel,
                         BackGaugeModel backGaugeModel, MachineModel machineModel, DwellTimerModel dwellTimerModel,
                         EditingModel editingModel) {
        this.machineStatusModel = machineStatusModel;
        this.backGaugeStatusModel = backGaugeStatusModel;
        this.backGaugeModel = backGaugeModel;
        this.machineModel = machineModel;
        this.dwellTimerModel = dwellTimerModel;
        this.editingModel = editingModel;

        initBindings();
        initListeners();
    }

    private void initBindings() {
        // Every property that determineChangeSelectedModeAllowed reads is listed as a dependency;
        // leaving one out would let the allowed flag go stale.
        changeSelectedModeAllowedProperty.bind(Bindings.createBooleanBinding(
                this::determineChangeSelectedModeAllowed, machineStatusModel.stateProperty(),
                backGaugeStatusModel.stateProperty(), backGaugeModel.moduleReadyProperty(),
                dwellTimerRunning, editingModel.editingEntityProperty()));
    }

    // Clears the dwell running flag only after a grace delay, if the timer is still stopped by then
    private void initListeners() {
        // Any state other than FINISHED or CANCELLED sets the flag to true at once.
        dwellTimerModel.dwellTimerLastStateProperty().addListener((observable, oldValue, newValue) -> {
            // Skips notifications where the state did not change, so the same state is never
            // handled twice.
            if (oldValue == newValue) return;

            if (newValue == DwellTimerModel.DwellTimerState.FINISHED ||
                    newValue == DwellTimerModel.DwellTimerState.CANCELLED) {
                // The check is repeated when the delay runs out. If a new dwell starts within 100
                // ms, the state is no longer FINISHED or CANCELLED, so the flag stays true and
                // there is no short window in which a mode change is allowed.
                FxUtil.runDelayed(() -> {
                    if (dwellTimerModel.getDwellTimerLastState() == DwellTimerModel.DwellTimerState.FINISHED ||
                            dwellTimerModel.getDwellTimerLastState() == DwellTimerModel.DwellTimerState.CANCELLED) {
                        dwellTimerRunning.set(false);
                    }
                }, dwellTimerEndGraceDelayMs);
            } else {
                dwellTimerRunning.set(true);
            }
        });
    }

    /**
     * Blocks mode changes while an entity is being edited or a dwell is running. Otherwise the
     * press must be IDLE, and the back gauge must be IDLE as well, but only when its module is
     * ready.
     */
    private boolean determineChangeSelectedModeAllowed() {
        if (editingModel.getEditingEntity() != null) return false;
        if (dwellTimerRunning.get()) return false;

        // A back gauge that is not ready is left out of the check, so the press can still change
        // modes without it.
        if (backGaugeModel.getModuleReady()) {
            return backGaugeStatusModel.getState() == GrblState.IDLE &&
                    machineStatusModel.getState() == PressMachineState.IDLE;
        } else {
            return machineStatusModel.getState() == PressMachineState.IDLE;
        }
    }

    public void setSelectedMode(BendMode selectedMode) {
        selectedModeProperty.set(selectedMode);
    }

    public BendMode getSelectedMode() {
        return selectedModeProperty.get();
    }

    public ObjectProperty<BendMode> selectedModeProperty() {
        return selectedModeProperty;
    }

    public BooleanProperty changeSelectedModeAllowedProperty() {
        return changeSelectedModeAllowedProperty;
    }

    public MachineStatusModel getMachineStatusModel() {
        return machineStatusModel;
    }

    public BackGaugeStatusModel getBackGaugeStatusModel() {
        return backGaugeStatusModel;
    }

    public BackGaugeModel getBackGaugeModel() {
        return backGaugeModel;
    }

    public MachineModel getMachineModel() {
        return machineModel;
    }

    public DwellTimerModel getDwellTimerModel() {
        return dwellTimerModel;
    }

    public EditingModel getEditingModel() {
        return editingModel;
    }

    /**
     * Returns the writable property itself, so code outside this class can change the running flag
     * and affect the allowed rule.
     */
    public BooleanProperty getDwellTimerRunning() {
        return dwellTimerRunning;
    }

    public int getDwellTimerEndGraceDelayMs() {
        return dwellTimerEndGraceDelayMs;
    }

    public Event<BendMode> modeArmedEvent() {
        return modeArmedEvent;
    }

    public Event<BendMode> modeDisarmedEvent() {
        return modeDisarmedEvent;
    }
}
