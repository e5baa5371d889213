/*
 * Decides when hydraulic bleeding may run, and starts or stops priming through the bleed hydraulic
 * model. initialize binds the allowed flag to the machine state, the manual mode flag and the busy
 * flag, so it must run before the flag is read. enablePriming checks the safety jog buttons first
 * and reports the outcome through one of two events.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.model.BleedHydraulicModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.core.base.event.Event;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class BleedHydraulicsViewModel implements ViewModel {
    /**
     * False until initialize binds it; after binding, a direct set throws because JavaFX forbids
     * setting a bound property.
     */
    private final BooleanProperty bleedHydraulicsAllowed = new SimpleBooleanProperty();

    private final MachineModel machineModel;
    private final MachineStatusModel machineStatusModel;
    private final BleedHydraulicModel bleedHydraulicModel;
    private final BusyModel busyModel;

    /**
     * Published only after the model's enablePriming call has returned.
     */
    private final Event<Void> onEnablingPrimingEvent = new Event<>();
    /**
     * Published instead of enabling priming when a safety jog button is pressed.
     */
    private final Event<Void> onFailedSafetyPressedEvent = new Event<>();

    @Inject
    public BleedHydraulicsViewModel(
            MachineModel machineModel,
            MachineStatusModel machineStatusModel,
            BleedHydraulicModel bleedHydraulicModel,
            BusyModel busyModel) {
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
        this.bleedHydraulicModel = bleedHydraulicModel;
        this.busyModel = busyModel;
    }

    @FXML
    public void initialize() {
        // Recomputed whenever any of the three sources changes. Example: state IDLE, manual mode
        // off and not busy gives true; the same state while busy or in manual mode gives false;
        // any state other than the three listed gives false.
        bleedHydraulicsAllowed.bind(EasyBind.combine(
                        machineStatusModel.stateProperty(),
                        machineStatusModel.manualModeEnabledProperty(),
                        busyModel.busyProperty(),
                (state, manualMode, busy) ->
                        !busy && !manualMode && (state == PressMachineState.STARTUP_HOMING_REQUIRED
                                || state == PressMachineState.IDLE
                                || state == PressMachineState.HYDRAULIC_SHUTDOWN)));
    }

    public void enablePriming(Runnable onFinished, Runnable onFailed) {
        // On a pressed jog button the model is never called, so this call runs neither onFinished
        // nor onFailed.
        if (machineStatusModel.isAnySafetyJogButtonPressed()) {
            onFailedSafetyPressedEvent.publish();
            return;
        }

        bleedHydraulicModel.enablePriming(onFinished, onFailed);
        onEnablingPrimingEvent.publish();
    }

    public void killHydraulicPower() {
        bleedHydraulicModel.killHydraulicPower();
    }

    public void disablePriming() {
        bleedHydraulicModel.disablePriming();
    }

    public BooleanProperty bleedHydraulicsAllowedProperty() {
        return bleedHydraulicsAllowed;
    }

    public BooleanProperty primingEnabled() {
        return machineStatusModel.primingEnabled();
    }

    public ReadOnlyBooleanProperty actionPreventedProperty() {
        return busyModel.busyProperty();
    }

    public Event<Void> onEnablingPrimingEvent() {
        return onEnablingPrimingEvent;
    }

    public Event<Void> onFailedSafetyPressedEvent() {
        return onFailedSafetyPressedEvent;
    }
}
