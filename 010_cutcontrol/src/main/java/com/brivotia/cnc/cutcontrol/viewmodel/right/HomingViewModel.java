/*
 * Gathers the homing panel's state and actions: homingAllowed is a binding built once from
 * MachineManager's connected flag and ExecutionManager's executing flag, the homed flag and the
 * homing-request and GRBL alarm events come straight from MachineManager, and home and cancel go
 * to CoordinateSystemManager. The three limit switch getters read MachineStatusManager's values at
 * call time and offer no observable.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.expcore.grbl.GrblAlarm;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ReadOnlyBooleanProperty;

import javax.inject.Inject;

/**
 * Homing state and actions. Homing is allowed while a machine is connected and no operation runs.
 */
public class HomingViewModel implements ViewModel {

    private final MachineStatusManager machineStatusManager;
    private final CoordinateSystemManager coordinateSystemManager;
    private final MachineSettingsManager machineSettingsManager;
    private final MachineManager machineManager;
    private final ExecutionManager executionManager;

    private final BooleanBinding homingAllowed;

    @Inject
    public HomingViewModel(MachineStatusManager machineStatusManager, CoordinateSystemManager coordinateSystemManager,
                           MachineSettingsManager machineSettingsManager, MachineManager machineManager,
                           ExecutionManager executionManager) {
        this.machineStatusManager = machineStatusManager;
        this.coordinateSystemManager = coordinateSystemManager;
        this.machineSettingsManager = machineSettingsManager;
        this.machineManager = machineManager;
        this.executionManager = executionManager;
        // not() inverts the executing flag before the and; for example, connected true with an
        // operation executing gives false, and the binding updates as soon as either input
        // changes.
        this.homingAllowed = machineManager.machineConnectedProperty().and(executionManager.operationExecutingProperty().not());
    }

    public boolean isHomingAllowed() {
        // Reads the current value of the same binding the property method returns, so the two
        // never disagree.
        return homingAllowed.get();
    }

    public BooleanBinding homingAllowedProperty() {
        return homingAllowed;
    }

    public ReadOnlyBooleanProperty machineHomedProperty() {
        return machineManager.machineHomedProperty();
    }

    /**
     * Returns the value at the moment of the call; nothing here notifies a view when a switch
     * changes.
     */
    public boolean isLimitSwitchXActive() {
        return machineStatusManager.getLimitSwitchXActive();
    }

    public boolean isLimitSwitchY1Active() {
        return machineStatusManager.isLimitSwitchY1Active();
    }

    public boolean isLimitSwitchY2ZActive() {
        return machineStatusManager.getLimitSwitchY2ZActive();
    }

    /**
     * Returns the manager's own event object, so a subscription made through here is held by
     * MachineManager, not by this view model.
     */
    public Event<Void> onMachineHomingRequested() {
        return machineManager.onMachineHomingRequested();
    }

    public Event<GrblAlarm> onGrblAlarm() {
        return machineManager.onGrblAlarm();
    }

    /**
     * onFinished runs on the FX thread when the homing operation ends.
     */
    public void home(Runnable onFinished) {
        // onFinished is passed through unchanged; this view model adds no handling of its own
        // around it.
        coordinateSystemManager.home(onFinished);
    }

    public void cancelHoming() {
        coordinateSystemManager.cancelHoming();
    }
}
