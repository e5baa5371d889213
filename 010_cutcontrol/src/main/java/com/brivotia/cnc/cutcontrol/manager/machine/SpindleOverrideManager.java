/*
 * Exposes the machine's current spindle speed override as a read-only JavaFX value and forwards
 * step and reset requests to the machine. The value is bound once in the constructor to the
 * overrides reported by MachineStatusManager, and the five boolean bindings derive from it. Button
 * state therefore follows what the machine reports rather than what was requested.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.expcore.grbl.GrblOverrides;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SpindleOverrideManager {

    private static final int MIN_SPINDLE_OVERRIDE = 10;
    private static final int MAX_SPINDLE_OVERRIDE = 200;

    private final IntegerProperty currentSpindleOverride = new SimpleIntegerProperty();

    /**
     * Each step is allowed only when the result stays inside 10..200: at 195, canIncreaseBy1 is
     * true (195 ≤ 199) but canIncreaseBy10 is false (195 > 190); at 15, canDecreaseBy1 is true (15
     * ≥ 11) but canDecreaseBy10 is false (15 < 20); canReset is true for any value but 100.
     */
    private final BooleanBinding canIncreaseBy1 = currentSpindleOverride.lessThanOrEqualTo(MAX_SPINDLE_OVERRIDE - 1);
    private final BooleanBinding canIncreaseBy10 = currentSpindleOverride.lessThanOrEqualTo(MAX_SPINDLE_OVERRIDE - 10);
    private final BooleanBinding canDecreaseBy1 = currentSpindleOverride.greaterThanOrEqualTo(MIN_SPINDLE_OVERRIDE + 1);
    private final BooleanBinding canDecreaseBy10 = currentSpindleOverride.greaterThanOrEqualTo(MIN_SPINDLE_OVERRIDE + 10);
    private final BooleanBinding canReset = currentSpindleOverride.isNotEqualTo(100);

    private final MachineManager machineManager;
    private final MachineStatusManager machineStatusManager;

    @Inject
    public SpindleOverrideManager(MachineManager machineManager, MachineStatusManager machineStatusManager) {
        this.machineManager = machineManager;
        this.machineStatusManager = machineStatusManager;

        initialize();
    }

    private void initialize() {
        // Binding makes the property follow each new GrblOverrides value; because it is bound,
        // calling set() on it would throw, so updates must come from the status manager.
        currentSpindleOverride.bind(EasyBind.map(machineStatusManager.overridesProperty(), GrblOverrides::spindleOverride));
    }

    /**
     * Only forwards the request; currentSpindleOverride changes when the status manager reports
     * new overrides, not from this call.
     */
    public void increaseBy1() {
        machineManager.getMachine().increaseSpindleSpeedOverrideBy1();
    }

    public void increaseBy10() {
        machineManager.getMachine().increaseSpindleSpeedOverrideBy10();
    }

    public void decreaseBy1() {
        machineManager.getMachine().decreaseSpindleSpeedOverrideBy1();
    }

    public void decreaseBy10() {
        machineManager.getMachine().decreaseSpindleSpeedOverrideBy10();
    }

    public void reset() {
        machineManager.getMachine().resetSpindleSpeedOverride();
    }

    public ReadOnlyIntegerProperty currentSpindleOverrideProperty() {
        return currentSpindleOverride;
    }

    public BooleanBinding canIncreaseBy1Property() {
        return canIncreaseBy1;
    }

    public BooleanBinding canIncreaseBy10Property() {
        return canIncreaseBy10;
    }

    public BooleanBinding canDecreaseBy1Property() {
        return canDecreaseBy1;
    }

    public BooleanBinding canDecreaseBy10Property() {
        return canDecreaseBy10;
    }

    public BooleanBinding canResetProperty() {
        return canReset;
    }
}
