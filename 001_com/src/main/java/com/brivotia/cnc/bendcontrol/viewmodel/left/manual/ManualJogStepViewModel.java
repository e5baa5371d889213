/*
 * Backs the manual jog step panel. It passes unit, jog step, preset and repeat settings through to
 * the shared models, and it forwards positive and negative step requests and the out-of-range
 * event from the jog step model. Its one piece of its own logic is manualJogStepAllowed, a flag
 * that initialize binds to the manual mode state and the press machine state. Until initialize has
 * run, the flag stays at its default of false.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.manual;

import com.brivotia.cnc.bendcontrol.core.ManualModeState;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualJogStepModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeStateModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

public class ManualJogStepViewModel implements ViewModel {

    private final LocalSettingsModel localSettingsModel;
    private final MachineStatusModel machineStatusModel;
    private final MachineJogModel machineJogModel;
    private final ManualModeStateModel manualModeStateModel;
    private final ManualJogStepModel manualJogStepModel;
    private final MachineModel machineModel;

    /**
     * Starts false and unbound. Once initBindings binds it, calling set on it throws, so callers
     * of manualJogStepAllowed() should only read or observe it.
     */
    private final BooleanProperty manualJogStepAllowed = new SimpleBooleanProperty();

    @Inject
    public ManualJogStepViewModel(
            LocalSettingsModel localSettingsModel,
            MachineStatusModel machineStatusModel,
            MachineJogModel machineJogModel,
            ManualModeStateModel manualModeStateModel,
            ManualJogStepModel manualJogStepModel,
            MachineModel machineModel) {
        this.localSettingsModel = localSettingsModel;
        this.machineStatusModel = machineStatusModel;
        this.machineJogModel = machineJogModel;
        this.manualModeStateModel = manualModeStateModel;
        this.manualJogStepModel = manualJogStepModel;
        this.machineModel = machineModel;
    }

    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        // True only while the manual mode state differs from MANUAL_STROKE_RUNNING and the machine
        // state equals IDLE. For example, IDLE with a stroke running gives false, and no stroke
        // running with a non-IDLE machine also gives false. The binding re-evaluates whenever
        // either property changes.
        manualJogStepAllowed.bind(
                this.manualModeStateModel
                        .stateProperty()
                        .isNotEqualTo(ManualModeState.MANUAL_STROKE_RUNNING)
                        .and(machineStatusModel.stateProperty().isEqualTo(PressMachineState.IDLE))
        );
    }

    public Unit getCurrentUnit() {
        return this.localSettingsModel.getCurrentUnit();
    }

    /**
     * Returns the settings model's writable property itself, so a write through it changes the
     * unit for every other user of that model.
     */
    public ObjectProperty<Unit> currentUnitProperty() {
        return this.localSettingsModel.currentUnitProperty();
    }

    /**
     * This is the jog model's own property, so a write here and a call to setCurrentJogStep both
     * land on the same shared value.
     */
    public ObjectProperty<UnitValue> currentJogStepProperty() {
        return this.machineJogModel.currentJogStepProperty();
    }

    public void setCurrentJogStep(UnitValue newJogStep) {
        this.machineJogModel.setCurrentJogStep(newJogStep);
    }

    public ValuePreset getJogStepPreset() {
        return this.machineModel.getJogStepPreset();
    }

    /**
     * Read-only view of the machine model's preset, for observing changes; getJogStepPreset reads
     * the same value once.
     */
    public ReadOnlyObjectProperty<ValuePreset> jogStepPresetProperty() {
        return this.machineModel.jogStepPresetProperty();
    }

    /**
     * Plain values read at call time, unlike the properties above; callers wanting current limits
     * must ask again.
     */
    public UnitValue getMinJogStep() {
        return this.machineJogModel.getMinJogStep();
    }

    public UnitValue getMaxJogStep() {
        return this.machineJogModel.getMaxJogStep();
    }

    /**
     * Step size, range checks and any firing of jogStepOutOfRangeEvent are decided by the jog step
     * model; this method only forwards. jogStepNegative below does the same.
     */
    public void jogStepPositive() {
        manualJogStepModel.jogStepPositive();
    }

    public void jogStepNegative() {
        manualJogStepModel.jogStepNegative();
    }

    public Event<Void> jogStepOutOfRangeEvent() {
        return manualJogStepModel.jogStepOutOfRangeEvent();
    }

    /**
     * Writable property owned by the jog step model, so the repeat setting is shared with anything
     * else using that model.
     */
    public BooleanProperty repeatEnabledProperty() {
        return manualJogStepModel.repeatEnabledProperty();
    }

    public BooleanProperty manualJogStepAllowed() {
        return manualJogStepAllowed;
    }
}
