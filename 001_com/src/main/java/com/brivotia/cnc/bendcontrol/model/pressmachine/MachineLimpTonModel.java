/*
 * Keeps one flag telling whether a limp-tonnage event arrived while the machine was in a
 * qualifying state. The event handler sets the flag only after checking the state, and any change
 * of the machine state clears it again. The state check compares the text of the machine and
 * manual-mode state names instead of specific enum values.
 */
package com.brivotia.cnc.bendcontrol.model.pressmachine;

import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeStateModel;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Listens to when machine is triggered to go into LIMP_TON, if program should turn off tonnage monitoring.
 * The flag is cleared again on any machine state change.
 */
@Singleton
public class MachineLimpTonModel {

    private final MachineModel machineModel;
    private final ManualModeStateModel manualModeStateModel;
    private final MachineStatusModel machineStatusModel;

    /**
     * Starts false, and only onLimpTonTriggered sets it to true.
     */
    private final BooleanProperty limpOnActivatedProperty = new SimpleBooleanProperty(false);

    @Inject
    public MachineLimpTonModel(MachineModel machineModel, ManualModeStateModel manualModeStateModel, MachineStatusModel machineStatusModel) {
        this.machineModel = machineModel;
        this.manualModeStateModel = manualModeStateModel;
        this.machineStatusModel = machineStatusModel;

        initialize();
    }

    private void initialize() {
        machineModel.onLimpTonEvent().subscribe(this::onLimpTonTriggered);
        EasyBind.subscribe(machineStatusModel.stateProperty(), s-> {
            // Any change of state, including a change into another bend or clamp state, clears the
            // flag.
            if(limpOnActivatedProperty.get()){
                limpOnActivatedProperty.set(false);
            }
        });
    }

    private void onLimpTonTriggered(Void unused) {
        if (isLimpTonTriggered()) {
            limpOnActivatedProperty.set(true);
        }
    }

    /**
     * Matching is by substring. For example, BEND_JOG_HOLD contains BEND and gives true.
     * SAFETY_JOG gives true only when the manual-mode state name contains ENABLED or RUNNING.
     */
    public boolean isLimpTonTriggered(){
        String machineStateString = machineStatusModel.getState().toString();
        String manualStateString = manualModeStateModel.stateProperty().get().toString();
        boolean manualEnabled = manualStateString.contains("ENABLED") || manualStateString.contains("RUNNING"); // is jogging when manual enabled
        return machineStateString.contains("BEND") || machineStateString.contains("CLAMP") || (manualEnabled && machineStateString.contains("SAFETY"));
    }

    public BooleanProperty limpOnActivatedProperty() { return limpOnActivatedProperty; }
}
