/*
 * Holds one observable double setting, the ram-to-table opening, and exposes it both as a plain
 * getter and as a JavaFX property for binding; the constructor keeps the injected MachineModel and
 * then runs initialize.
 */
package com.brivotia.cnc.curecontrol.model.curemachine;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MachineEepromSettingsModel {
    private final DoubleProperty machineRamToTableOpening = new SimpleDoubleProperty();

    private final MachineModel machineModel;

    @Inject
    public MachineEepromSettingsModel(MachineModel machineModel) {
        this.machineModel = machineModel;

        initialize();
    }

    private void initialize() {

    }

    public double getMachineRamToTableOpening() {
        return machineRamToTableOpening.get();
    }

    public DoubleProperty machineRamToTableOpeningProperty() {
        return machineRamToTableOpening;
    }
}
