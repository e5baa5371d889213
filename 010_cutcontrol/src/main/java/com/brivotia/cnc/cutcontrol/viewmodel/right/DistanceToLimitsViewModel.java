/*
 * Serves the distances panel by passing DistanceToLimitsManager's distance, unit and threshold
 * values straight through, so no distance is computed here. The one value this class derives is
 * canDisplayDistances, a binding over MachineManager's connected and homed properties that it
 * builds once in the constructor.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.manager.machine.DistanceToLimitsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineSettingsManager;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;

import javax.inject.Inject;

/**
 * Distances to the soft limits and limit switches. They are measured from machine zero, so they
 * are shown only once a connected machine has been homed.
 */
public class DistanceToLimitsViewModel implements ViewModel {

    private final DistanceToLimitsManager distanceToLimitsManager;
    private final MachineSettingsManager machineSettingsManager;
    private final MachineManager machineManager;

    private final BooleanBinding canDisplayDistances;

    @Inject
    public DistanceToLimitsViewModel(DistanceToLimitsManager distanceToLimitsManager,
                                     MachineSettingsManager machineSettingsManager, MachineManager machineManager) {
        this.distanceToLimitsManager = distanceToLimitsManager;
        this.machineSettingsManager = machineSettingsManager;
        this.machineManager = machineManager;
        // The binding is kept in a field so every caller gets the same instance, and it recomputes
        // whenever either property changes; for example, connected true and homed false gives
        // false until homing completes.
        this.canDisplayDistances = machineManager.machineConnectedProperty().and(machineManager.machineHomedProperty());
    }

    public BooleanBinding canDisplayDistancesProperty() {
        return canDisplayDistances;
    }

    public ReadOnlyObjectProperty<UnitPosition> distanceToSoftLimitsProperty() {
        return distanceToLimitsManager.distanceToSoftLimitsProperty();
    }

    public ReadOnlyObjectProperty<UnitPosition> distanceToLimitSwitchesProperty() {
        return distanceToLimitsManager.distanceToLimitSwitchesProperty();
    }

    /**
     * Returns the manager's own writable property, so a value set through it is written to the
     * manager and not held in this view model.
     */
    public ObjectProperty<Unit> currentUnitProperty() {
        return distanceToLimitsManager.currentUnitProperty();
    }

    /**
     * In inches.
     */
    public double getThreshold() {
        // Read from the manager on each call rather than cached, so a changed threshold is seen on
        // the next read.
        return distanceToLimitsManager.getThreshold();
    }
}
