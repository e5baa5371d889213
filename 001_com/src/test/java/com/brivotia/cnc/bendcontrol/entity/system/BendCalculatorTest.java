/*
 * Builds a MachineModel, user settings and BendCalculator on the JavaFX thread from
 * /json/limits.json, then fills one Bend that the tests vary. The bend uses a 4 in punch, a 3 in
 * die with a 1 in V opening, 0.125 in steel of 60000 psi, a 12 in width and a 90 degree angle.
 * Each test sets one input and reads the calculator's properties straight away, so the outputs
 * follow their inputs with no explicit recalculation call. The ram-to-table opening comes only
 * from the machine's EEPROM settings, and with those set to null the positions are NaN.
 */
package com.brivotia.cnc.bendcontrol.entity.system;

import static com.brivotia.cnc.bendcontrol.TestApp.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.bendcontrol.BendControl;
import com.brivotia.cnc.bendcontrol.TestApp;
import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.Die;
import com.brivotia.cnc.bendcontrol.entity.Material;
import com.brivotia.cnc.bendcontrol.entity.Program;
import com.brivotia.cnc.bendcontrol.entity.Punch;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.PressMachineEepromSettings;
import com.brivotia.cnc.bendcontrol.model.execution.ExecutionModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineEepromSettingsModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;
import com.brivotia.cnc.core.services.impl.DefaultJsonService;

import java.util.Map;

import javafx.beans.binding.NumberBinding;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The bend math, built from the same constructors the component uses, with no press connected (default travel
 * -4.0 to -0.05 in) and the press's EEPROM ram-to-table opening set by hand.
 */
class BendCalculatorTest {
    /**
     * Rebuilt by setUp before every test, so no change made in one test carries into the next.
     */
    private MachineModel machine;
    private BendCalculator calculator;
    private Bend bend;

    @BeforeEach
    void setUp() {
        TestApp.home();     // the test user folder: settings load from the defaults
        // Construction and every property write and read in these tests happen on the JavaFX
        // thread through fx.
        fx(() -> {
            var json = new DefaultJsonService(Map.of());
            ApplicationLimits limits = json.loadObject(BendControl.class.getResource("/json/limits.json"), ApplicationLimits.class);
            machine = new MachineModel(new BendControl(), limits);
            UserSettingsModel userSettings = new UserSettingsModel(json);
            // With a 10 % clamp rate the clamp position lies 10 % of the thickness, 0.0125 in,
            // below start less the 0.5 in clearance: 1.625 - 0.5 - 0.0125 = 1.1125.
            userSettings.materialClampRatePercentageProperty().set(10);
            calculator = new BendCalculator(userSettings, machine, new MachineEepromSettingsModel(machine), limits);
            // With a 6.0 in opening the start clearance works out to 0.5 + 4 + 3 + 0.125 - 6 =
            // 1.625 in.
            ramToTable(6.0);

            Punch punch = new Punch();
            punch.heightInchProperty().set(4.0);
            Die die = new Die();
            die.heightInchProperty().set(3.0);
            die.vdieOpeningInchProperty().set(1.0);
            Material steel = new Material();
            steel.materialTensileStrengthPsiProperty().set(60000);
            steel.insideRadiusRuleOfThumbProperty().set(1.0);
            // With no spring back and no compensation, the bent angle is the desired 90 degrees.
            steel.materialSpringBackProperty().set(0);
            bend = new Bend();
            bend.setPunch(punch);
            bend.setDie(die);
            bend.setMaterial(steel);
            bend.materialThicknessProperty().set(0.125);
            bend.punchToMaterialClearanceProperty().set(0.5);
            bend.desiredBendAngleProperty().set(90);
            bend.bendWidthProperty().set(12);
            calculator.bendProperty().set(bend);
            return null;
        });
    }

    private void ramToTable(double inches) {
        // A fresh settings record is built with only the opening given, replacing the previous
        // one; every other field keeps the builder's default.
        machine.eepromSettingsProperty().set(PressMachineEepromSettings.builder().ramToTableOpening(inches).build());
    }

    @Test
    void positionsStrokeAndTonnageOfAWorkedBend() {
        fx(() -> {
            assertEquals(1.625, calculator.startSafetyClearanceProperty().get(), 1e-9);   // 0.5 + 4 + 3 + 0.125 - 6
            assertEquals(1.1125, calculator.clampPositionProperty().get(), 1e-9);         // - 0.5 - 10 % of 0.125
            assertEquals(0.03401, calculator.totalBendStrokeProperty().get(), 1e-5);
            // The final position is the start less the 0.5 in clearance less the stroke, 1.09099;
            // the clamp's 0.0125 offset does not enter it.
            assertEquals(1.625 - 0.5 - 0.03401, calculator.calculatedFinalBendPositionProperty().get(), 1e-5);
            assertEquals(1.0, calculator.predictedInsideBendRadiusProperty().get(), 1e-9);
            // 7.98 t for a 12 in width is below the warning level; at the same rate, 16 in gives
            // about 10.6 t and 20 in about 13.3 t.
            assertEquals(7.98, calculator.bendTonnageProperty().get(), 0.01);
            assertFalse(calculator.tonnageWarningProperty().get());
            // every position lies above the top of travel, and the retract is capped there
            assertTrue(calculator.upperLimitExceededErrorProperty().get());
            // The retract is held at -0.05 in, the top of the default travel.
            assertEquals(-0.05, calculator.retractAfterBendProperty().get(), 1e-9);
            return null;
        });
    }

    @Test
    void springBackAndReversedCompensationChangeTheBentAngle() {
        fx(() -> {
            bend.getMaterial().insideRadiusRuleOfThumbProperty().set(0.16);     // a common steel radius
            bend.getMaterial().materialSpringBackProperty().set(2);
            bend.angleCompensationProperty().set(1);
            // Spring back 2 is subtracted and the compensation of 1 added: 90 - 2 + 1 = 89
            // degrees.
            double stroke89 = calculator.totalBendStrokeProperty().get();
            // Reversed, the compensation is subtracted as well: 90 - 2 - 1 = 87.
            bend.angleCompensationReversedProperty().set(true);
            double stroke87 = calculator.totalBendStrokeProperty().get();
            // Reversed stays on, so 90 - 0 - 3 also bends to 87 and has to give exactly the same
            // stroke.
            bend.getMaterial().materialSpringBackProperty().set(0);
            bend.angleCompensationProperty().set(3);
            assertEquals(stroke87, calculator.totalBendStrokeProperty().get(), 1e-12);   // 90 - 3 either way
            assertTrue(stroke87 > stroke89, "a smaller bent angle needs a deeper stroke");
            return null;
        });
    }

    @Test
    void travelAndTonnageLimits() {
        fx(() -> {
            // 0.5 + 4 + 3 + 0.125 - 9 = -1.375, inside the travel of -4.0 to -0.05.
            ramToTable(9.0);        // start -1.375: inside travel
            assertFalse(calculator.upperLimitExceededErrorProperty().get());
            assertFalse(calculator.lowerLimitExceededErrorProperty().get());
            assertEquals(0, calculator.errorCountProperty().get());
            // 0.5 + 4 + 3 + 0.125 - 12 = -4.375, below -4.0.
            ramToTable(12.0);       // start -4.375: below the bottom of travel
            assertTrue(calculator.lowerLimitExceededErrorProperty().get());

            bend.bendWidthProperty().set(16);   // about 10.6 t: warning
            assertTrue(calculator.tonnageWarningProperty().get());
            assertFalse(calculator.tonnageErrorProperty().get());
            bend.bendWidthProperty().set(20);   // about 13.3 t: error, and no warning beside it
            assertTrue(calculator.tonnageErrorProperty().get());
            assertFalse(calculator.tonnageWarningProperty().get());
            // The two errors are the lower travel limit still set from the 12 in opening and the
            // tonnage error; the warning cleared above adds nothing.
            assertEquals(2, calculator.errorCountProperty().get());
            return null;
        });
    }

    @Test
    void overriddenFinalPositionDrivesStrokeAndItsLimit() {
        fx(() -> {
            bend.overriddenFinalBendPositionProperty().set(1.0);
            bend.overrideFinalBendPositionEnabledProperty().set(true);
            // 0.091 lower than calculated: the stroke grows by as much
            assertEquals(0.03401 + (1.09099 - 1.0), calculator.overriddenTotalBendStrokeProperty().get(), 1e-5);
            assertFalse(calculator.finalBendPositionOutLimit().get());
            // 1.2 lies above the clamp position of 1.1125 and is flagged; 1.0 lies below it and is
            // not.
            bend.overriddenFinalBendPositionProperty().set(1.2);   // above the clamp position
            assertTrue(calculator.finalBendPositionOutLimit().get());
            return null;
        });
    }

    @Test
    void theExecutedFinalPositionFollowsTheOverrideAndTheSelectedBend() {
        fx(() -> {
            ExecutionModel execution = new ExecutionModel(calculator, null);   // its calculator follows the selected bend
            Program program = new Program();
            program.bends().add(bend);
            execution.selectedProgramProperty().set(program);
            // The binding is fetched once and read only after the override is set, so it must
            // follow changes made after it was obtained.
            NumberBinding finalPosition = execution.finalBendPositionProperty();
            bend.overriddenFinalBendPositionProperty().set(1.0);
            bend.overrideFinalBendPositionEnabledProperty().set(true);
            assertEquals(1.0, finalPosition.doubleValue(), 1e-9);
            // With no program selected there is no bend to take a position from, and the binding
            // reads NaN.
            execution.selectedProgramProperty().set(null);
            assertTrue(Double.isNaN(execution.finalBendPositionProperty().doubleValue()), "no bend: no position");
            return null;
        });
    }

    @Test
    void incompleteBendGivesNoNumbersAndNoErrors() {
        fx(() -> {
            // Without a die the die height and V opening are missing, so every derived number is
            // NaN and the limit checks count nothing.
            bend.setDie(null);
            assertTrue(Double.isNaN(calculator.startSafetyClearanceProperty().get()));
            assertTrue(Double.isNaN(calculator.bendTonnageProperty().get()));
            assertEquals(0, calculator.errorCountProperty().get());
            assertFalse(calculator.finalBendPositionOutLimit().get());
            // The EEPROM settings are cleared before a die is given back, so the NaN clamp
            // position below comes from the missing opening alone.
            machine.eepromSettingsProperty().set(null);
            bend.setDie(new Die());
            assertTrue(Double.isNaN(calculator.clampPositionProperty().get()), "no EEPROM read yet");
            return null;
        });
    }
}
