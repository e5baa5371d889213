/*
 * Exposes spindle speed override adjustment to the view by forwarding every call to a single
 * SpindleOverrideManager. Step methods and reset change the override in the manager. The current
 * value and the enable conditions for each button come back as the manager's own property and
 * bindings, so limits on the override are decided entirely there.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.SpindleOverrideManager;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ReadOnlyIntegerProperty;

import javax.inject.Inject;

/**
 * View model class that retrieves spindle speed override related data and operations from the underlying managers and makes them available for
 * display. The spindle speed override can be controlled in 10% and 1% increments.
 */
public class SpindleOverrideViewModel
        implements ViewModel {

    /**
     * The only dependency; all state and limits live in this manager.
     */
    private final SpindleOverrideManager spindleOverrideManager;

    @Inject
    public SpindleOverrideViewModel(SpindleOverrideManager spindleOverrideManager) {
        this.spindleOverrideManager = spindleOverrideManager;
    }

    public void increaseBy1() {
        spindleOverrideManager.increaseBy1();
    }

    public void increaseBy10() {
        spindleOverrideManager.increaseBy10();
    }

    public void decreaseBy1() {
        spindleOverrideManager.decreaseBy1();
    }

    public void decreaseBy10() {
        spindleOverrideManager.decreaseBy10();
    }

    /**
     * Forwards to the manager; whether a reset is currently possible is reported through
     * canResetProperty.
     */
    public void reset() {
        spindleOverrideManager.reset();
    }

    public ReadOnlyIntegerProperty currentSpindleOverrideProperty() {
        return spindleOverrideManager.currentSpindleOverrideProperty();
    }

    /**
     * Returns the manager's binding unchanged, so the view can bind a button's disable state to it
     * without extra logic here.
     */
    public BooleanBinding canIncreaseBy1Property() {
        return spindleOverrideManager.canIncreaseBy1Property();
    }

    public BooleanBinding canIncreaseBy10Property() {
        return spindleOverrideManager.canIncreaseBy10Property();
    }

    public BooleanBinding canDecreaseBy1Property() {
        return spindleOverrideManager.canDecreaseBy1Property();
    }

    public BooleanBinding canDecreaseBy10Property() {
        return spindleOverrideManager.canDecreaseBy10Property();
    }

    public BooleanBinding canResetProperty() {
        return spindleOverrideManager.canResetProperty();
    }
}
