/*
 * Drives the screen view models through TestApp, running each call on the FX thread with fx, and
 * checks the rules they apply. Jog steps that would carry the ram past its travel are refused with
 * an event instead of a move. Manual stroke positions must be in order and inside travel. A gain
 * value is clamped to the range of the selected gain id. The punch library gives new and
 * duplicated items unique names. Only the jog test needs the homed press from pressHomed; the
 * other three act on freshly made view models alone.
 */
package com.brivotia.cnc.bendcontrol;

import static com.brivotia.cnc.bendcontrol.TestApp.fx;
import static com.brivotia.cnc.bendcontrol.TestApp.ramInches;
import static com.brivotia.cnc.bendcontrol.TestApp.vm;
import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualJogStepViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.PunchViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.SettingsViewModel;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * The rules the screens apply before anything reaches the press: travel limits of jog steps and manual strokes,
 * the gain input ranges, and the names the tooling library gives.
 */
class ScreenRulesTest {

    @Test
    void jogStepsThatWouldLeaveTheTravelAreRefused() {
        TestApp.pressHomed();                              // at the top of travel, -0.05 in
        ManualJogStepViewModel step = vm(ManualJogStepViewModel.class);
        AtomicInteger refused = new AtomicInteger();
        // Refusals are counted through the out-of-range event, and each of the two steps below is
        // chosen to overshoot, so the count must reach two.
        step.jogStepOutOfRangeEvent().subscribe(v -> refused.incrementAndGet());
        fx(() -> step.setCurrentJogStep(new ConvertingUnitValue(0.01, Unit.INCH)));
        // From -0.05 a positive step of 0.01 would end at -0.04, above the top of travel, so it is
        // refused.
        fx(step::jogStepPositive);
        fx(() -> step.setCurrentJogStep(new ConvertingUnitValue(3.96, Unit.INCH)));   // to -4.01
        // A negative step of 3.96 from -0.05 ends at -4.01, past the -4.0 floor that
        // populateRamPositions clamps to in the next test.
        fx(step::jogStepNegative);
        await().atMost(Duration.ofSeconds(5)).until(() -> refused.get() == 2);
        // The empty wait only lets 300 ms pass, giving any move sent despite a refusal time to
        // show in the state or the position before the asserts.
        await().pollDelay(Duration.ofMillis(300)).until(() -> true);
        assertEquals(PressMachineState.IDLE, TestApp.pressState());
        // The ram still at -0.05 shows that neither step moved it.
        assertEquals(-0.05, ramInches(), 1e-4);
    }

    @Test
    void manualStrokePositionsMustLieInOrderWithinTravel() {
        ManualModeViewModel manual = vm(ManualModeViewModel.class);
        fx(() -> {
            manual.setSafetyPlaneClearance(new ConvertingUnitValue(0.25, Unit.INCH));
            manual.setStartRamPosition(new ConvertingUnitValue(-1.0, Unit.INCH));
            manual.setEndRamPosition(new ConvertingUnitValue(-1.75, Unit.INCH));
            assertFalse(manual.isRamPositionsInvalid());
            // Stroke distance is start minus end: -1.0 - (-1.75) = 0.75.
            assertEquals(0.75, manual.strokeDistanceProperty().get(), 1e-9);
            // the start stays below the safety plane: at most -(clearance) - 0.05
            assertEquals(-0.30, manual.startRamPositionLimitsProperty().get().inches().max(), 1e-9);

            manual.setEndRamPosition(new ConvertingUnitValue(-1.0, Unit.INCH));    // not below the start
            assertTrue(manual.isRamPositionsInvalid());
            manual.setEndRamPosition(new ConvertingUnitValue(-4.5, Unit.INCH));    // below the travel
            assertTrue(manual.isRamPositionsInvalid());

            // A start of -5.0 also lies below the travel, so before the clamp both positions are
            // out of range.
            manual.setStartRamPosition(new ConvertingUnitValue(-5.0, Unit.INCH));
            manual.populateRamPositions();                                        // clamps both into travel
            assertFalse(manual.isRamPositionsInvalid());
            // After the clamp the end sits on the -4.0 floor and the start strictly above it, so
            // the ordering rule holds again.
            assertEquals(-4.0, manual.getEndRamPosition().toInches(), 1e-9);
            assertTrue(manual.getStartRamPosition().toInches() > -4.0);
            // Returning null makes the block a Callable for fx; a failing assert on the FX thread
            // comes back to the test thread wrapped in the IllegalStateException that fx throws.
            return null;
        });
    }

    @Test
    void gainInputsAreClampedToTheirRange() {
        SettingsViewModel settings = vm(SettingsViewModel.class);
        fx(() -> {
            settings.setDirectInputId(7);
            settings.setDirectInputValue(500_000);
            // Id 7 keeps 500,000 unchanged, so its range reaches at least that far.
            assertEquals(500_000, settings.directInputValueProperty().get(), 1e-9);
            settings.setDirectInputId(4);                  // the kp range ends lower
            // Switching the id re-clamps the value already held: 500,000 falls to 200,000, the top
            // of the range for id 4.
            assertEquals(200_000, settings.directInputValueProperty().get(), 1e-9);
            settings.setDirectInputValue(-3);
            // A negative input clamps to the bottom of the range, 0.
            assertEquals(0, settings.directInputValueProperty().get(), 1e-9);
            settings.setDirectInputId(10);                 // not a gain
            // An id outside the gains is not kept: the id reads -1 and the value NaN.
            assertEquals(-1, settings.directInputIdProperty().get());
            assertTrue(Double.isNaN(settings.directInputValueProperty().get()));
            return null;
        });
    }

    @Test
    void libraryNamesNewAndDuplicatedItemsUniquely() {
        PunchViewModel punches = vm(PunchViewModel.class);
        fx(() -> {
            // addNew gives a default name beginning UNTITLED PUNCH that no saved punch uses yet.
            punches.addNew();
            assertTrue(punches.getName().startsWith("UNTITLED PUNCH"));
            assertFalse(punches.isCurrentNameUsed());
            punches.nameProperty().set("Rule punch");
            punches.heightInchProperty().set(3.5);
            // The save puts the named punch into the library, so the duplicates and name checks
            // below see it.
            punches.save();

            punches.duplicate();
            assertEquals("Rule punch DUPLICATE", punches.getName());
            // A duplicate takes the name with DUPLICATE appended and is not a stock item.
            assertFalse(punches.stockProperty().get());
            punches.save();
            punches.duplicate();                           // of the duplicate: numbered, not suffixed twice
            assertEquals("Rule punch DUPLICATE 1", punches.getName());
            punches.nameProperty().set("Rule punch");
            // Going back to a saved name is flagged, so isCurrentNameUsed checks against the saved
            // names, the original punch among them.
            assertTrue(punches.isCurrentNameUsed());
            punches.cancel();                              // drops the unsaved duplicate
            // The selection falls back to the last saved item, the first duplicate.
            assertEquals("Rule punch DUPLICATE", punches.selectedItemProperty().get().getName());
            return null;
        });
    }
}
