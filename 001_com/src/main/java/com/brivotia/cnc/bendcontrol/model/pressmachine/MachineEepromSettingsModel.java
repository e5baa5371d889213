/*
 * Exposes the ram-to-table opening from the machine's EEPROM settings as an observable double that
 * follows MachineModel's settings property.
 */
package com.brivotia.cnc.bendcontrol.model.pressmachine;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.PressMachineEepromSettings;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MachineEepromSettingsModel {

    /**
     * Bound in initialize, so it must not be set directly; callers observe it or read it through
     * the getter.
     */
    private final DoubleProperty machineRamToTableOpening = new SimpleDoubleProperty();

    private final MachineModel machineModel;

    @Inject
    public MachineEepromSettingsModel(MachineModel machineModel) {
        this.machineModel = machineModel;

        initialize();
    }

    private void initialize() {
        // The value updates whenever the settings object is replaced. While no settings are
        // present it reads NaN, so consumers must check Double.isNaN before using it in
        // arithmetic.
        machineRamToTableOpening.bind(EasyBind.wrapNullable(machineModel.eepromSettingsProperty())
                                        .map(PressMachineEepromSettings::ramToTableOpening)
                                        .orElse(Double.NaN));

    }

    public double getMachineRamToTableOpening() {
        return machineRamToTableOpening.get();
    }

    /**
     * Up stroke ram extension at machine open above fixture plate.
     */
    public DoubleProperty machineRamToTableOpeningProperty() {
        return machineRamToTableOpening;
    }
}
