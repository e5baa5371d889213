/*
 * Checks the limits that the transformation, patterning, straight-cut, THC-settings and
 * machine-configuration view models place on entered values. Each check sets a property and reads
 * the matching validity property in the same FX-thread call. The view models are the instances the
 * running program's views hold, so values set here carry over to later tests in the same JVM.
 * Tests that switch the unit therefore set inches back in finally, and the configuration test
 * reloads at the end to drop its unsaved edits. Only the configuration test waits for an idle,
 * connected machine.
 */
package com.brivotia.cnc.machines.firecontrol;

import static com.brivotia.cnc.machines.firecontrol.FireControlHarness.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.MachineConfigurationViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ThcSettingsViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.UnitsViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.PatterningViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.StraightCutViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.TransformationViewModel;

import java.util.function.BooleanSupplier;

import javafx.beans.property.Property;

import org.junit.jupiter.api.Test;

/** The limits the program's input panels and popups put on what the user enters. */
class InputRulesTest {

    /**
     * JUnit builds a new instance for each test method, so this runs before every test; after the
     * first call, the harness's started flag makes start return at once.
     */
    InputRulesTest() throws Exception {
        start();
    }

    /** Enters each value in turn and checks whether the panel accepts it: value, accepted, value, accepted... */
    @SuppressWarnings("unchecked")
    private static <T> void check(Property<T> input, BooleanSupplier valid, Object... valueThenAccepted) {
        // The arguments are read in pairs: index i is the value to enter and i + 1 is the Boolean
        // expected back, so the array must have an even length.
        for (int i = 0; i < valueThenAccepted.length; i += 2) {
            T value = (T) valueThenAccepted[i];
            // Setting the value and reading the validity in one FX call means the check sees
            // validity recomputed from that value. Both sides are boxed Booleans, so assertEquals
            // compares them by equals.
            assertEquals(valueThenAccepted[i + 1], fx(() -> {
                input.setValue(value);
                return valid.getAsBoolean();
            }), "accepts " + value);
        }
    }

    /**
     * The spacing and speed limits checked below follow the unit held by this shared
     * UnitsViewModel.
     */
    private static void unit(Unit unit) {
        fxRun(() -> get(UnitsViewModel.class).currentUnitProperty().set(unit));
    }

    @Test
    void rotationMustLieStrictlyBetween0And360DegreesAndScaleBetween01And10() {
        TransformationViewModel t = get(TransformationViewModel.class);
        // Both ends of the rotation range are open: 0.0 and 360.0 are refused, while 359.9 is
        // accepted.
        check(t.rotationAngleProperty(), t.rotationAngleValidProperty()::get, 0.0, false, 359.9, true, 360.0, false);
        // Both ends of the scale range are closed: 0.1 and 10.0 are accepted, while 0.09 and 10.01
        // are refused.
        check(t.scaleFactorProperty(), t.scaleFactorValidProperty()::get, 0.09, false, 0.1, true, 10.0, true, 10.01, false);
    }

    @Test
    void patternNeedsTwoPartsAtMost99AnAxisAndASpacingBelowTheUnitsLimit() {
        PatterningViewModel p = get(PatterningViewModel.class);
        BooleanSupplier valid = p.inputsValidProperty()::get;
        // One column and a 0.5 spacing are set first, so the rows value alone decides the first
        // check: a 1 × 1 pattern is refused, and 2 rows make it valid.
        fxRun(() -> {
            p.columnsProperty().set(1);
            p.spacingProperty().set(0.5);
        });
        check(p.rowsProperty(), valid, 1, false, 2, true);
        // Rows is still 2 from the previous check. The sequence ends on 2 columns so that the
        // spacing checks start from a valid 2 × 2 pattern.
        check(p.columnsProperty(), valid, 99, true, 100, false, 2, true);
        // In inches, zero spacing is refused, 9.98 is accepted and 9.99 is refused.
        check(p.spacingProperty(), valid, 0.0, false, 9.98, true, 9.99, false);
        try {
            // In millimetres the boundary lies between 249.0 (accepted) and 250.0 (refused).
            unit(Unit.MILLIMETER);
            check(p.spacingProperty(), valid, 249.0, true, 250.0, false);
        } finally {
            unit(Unit.INCH);
        }
    }

    @Test
    void straightCutNeedsALengthASpeedBelow300InchesAMinuteAndADelayBelow5Seconds() {
        StraightCutViewModel s = get(StraightCutViewModel.class);
        BooleanSupplier valid = s.inputsValidProperty()::get;
        // A length and a speed are set first so that the pierce delay alone decides the first
        // check. That sequence ends on 0.0 to leave the delay valid for the checks after it.
        fxRun(() -> {
            s.cutLengthProperty().set(1);
            s.cutSpeedProperty().set(100);
        });
        check(s.pierceDelayProperty(), valid, 0.0, true, 4.99, true, 5.0, false, 0.0, true);
        check(s.cutLengthProperty(), valid, 0.0, false, 1.0, true);
        // 300 in/min is refused and 299 accepted, which leaves the speed valid for the millimetre
        // check.
        check(s.cutSpeedProperty(), valid, 300.0, false, 299.0, true);
        try {
            unit(Unit.MILLIMETER);
            // 7620 = 300 × 25.4, so the millimetre limit is the same top speed converted, and 7619
            // stays under it.
            check(s.cutSpeedProperty(), valid, 7619.0, true, 7620.0, false);
        } finally {
            unit(Unit.INCH);
        }
    }

    @Test
    void thcSettingsOutsideTheirRangesAreRefusedWithTheRange() {
        ThcSettingsViewModel s = get(ThcSettingsViewModel.class);
        // A value out of range both clears the validity flag and sets a message that states the
        // range.
        check(s.nominalVoltageProperty(), s.nominalVoltageValidProperty()::get, 300.5, false);
        assertEquals("The nominal voltage must be between 0 and 300.", fx(() -> s.messageProperty().get()));
        check(s.torchSpeedCutoffProperty(), s.torchSpeedCutoffValidProperty()::get, 0.5, false);
        assertEquals("The torch speed cutoff must be between 1 and 100.", fx(() -> s.messageProperty().get()));
        // The upper bounds are inclusive: 300 V and a cutoff of 100 are accepted.
        check(s.nominalVoltageProperty(), s.nominalVoltageValidProperty()::get, 300.0, true);
        check(s.torchSpeedCutoffProperty(), s.torchSpeedCutoffValidProperty()::get, 100.0, true);
        check(s.voltageSampleSizeProperty(), s.voltageSampleSizeValidProperty()::get, 9, false, 300, true);
        check(s.zSpeedFactorProperty(), s.zSpeedFactorValidProperty()::get, 100.0, false, 99.0, true);
        check(s.smartOffsetProperty(), s.smartOffsetValidProperty()::get, 1.01, false, 1.0, true);
        check(s.smartDistanceProperty(), s.smartDistanceValidProperty()::get, 0.0, false, 0.01, true);
        // The tolerance is left at the refused 10.5, so the combined inputsValid flag must be
        // false.
        check(s.voltageToleranceProperty(), s.voltageToleranceValidProperty()::get, 10.5, false);
        assertFalse(fx(() -> s.inputsValidProperty().get()));
    }

    @Test
    void machineTravelNeedsTenInchesWithSoftLimitsAndRapidsUpToTheMachinesTopSpeed() throws Exception {
        // The machine must be connected and idle before reload fills the fields.
        idle();
        MachineConfigurationViewModel c = get(MachineConfigurationViewModel.class);
        fxRun(() -> {
            c.reload();
            // Hard limits and homing are switched on before soft limits, which need them. A Y
            // travel of 20 leaves X alone to decide the fields check.
            c.hardLimitsAndHomingEnabledProperty().set(true);
            c.softLimitsEnabledProperty().set(true);
            c.yMaxTravelProperty().set(20);
        });
        // With soft limits on, an X travel of 9.9 is refused and 10.0 is accepted.
        check(c.xMaxTravelProperty(), () -> c.fieldsValidBinding().get(), 9.9, false, 10.0, true);
        // The rapids rate must be above zero and at most 300.0; 300.1 is refused.
        check(c.rapidsRateProperty(), () -> c.rapidsValidBinding().get(), 300.0, true, 300.1, false, 0.0, false);
        fxRun(() -> c.hardLimitsAndHomingEnabledProperty().set(false));
        // Switching hard limits and homing off also switches soft limits off.
        assertFalse(fx(() -> c.softLimitsEnabledProperty().get()), "soft limits need hard limits and homing");
        // Nothing was saved, so reload puts the fields back to the machine's values.
        fxRun(c::reload);                                                 // nothing saved
    }
}
