/*
 * Derives press-brake bend values reactively from one selected Bend. Each input is a binding that
 * follows the bend and its punch, die and material, and falls back to NaN, or false for the
 * reversed flag, when any link in the chain is null. The inputs feed chained JavaFX double
 * bindings. Start safety clearance leads to the clamp position and the retract position, and
 * together with the total bend stroke it gives the final bend position. Warning and error flags
 * compare these results against application limits and the machine range, and an error count sums
 * three of the flags. Callers only set the bend, and each bound output recomputes when it is read
 * after one of its dependencies has changed.
 */
package com.brivotia.cnc.bendcontrol.entity.system;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.Die;
import com.brivotia.cnc.bendcontrol.entity.Material;
import com.brivotia.cnc.bendcontrol.entity.Punch;
import com.brivotia.cnc.bendcontrol.external.SimpleValueRange;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineEepromSettingsModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;
import com.tobiasdiez.easybind.EasyBind;
import com.tobiasdiez.easybind.EasyBinding;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class BendCalculator {

    /**
     * The only input callers set. Replacing it, or changing the bend's punch, die or material,
     * invalidates every derived value below; null is allowed and turns the numeric inputs into
     * NaN.
     */
    private final ObjectProperty<Bend> bend = new SimpleObjectProperty<>();

    /**
     * Views of the bend's values built with wrapNullable, so a missing bend, punch, die or
     * material yields NaN instead of an exception. NaN then flows through every formula, and every
     * greater-than or less-than flag built on it stays false.
     */
    private final EasyBinding<Double> materialThickness;
    private final EasyBinding<Double> bendWidth;
    private final EasyBinding<Double> desiredBendAngle;
    private final EasyBinding<Double> angleCompensation;
    private final EasyBinding<Boolean> angleCompensationReversed;
    private final EasyBinding<Double> punchToMaterialClearance;
    private final EasyBinding<Double> additionalRetractAfterBend;
    private final EasyBinding<Double> punchHeightInch;
    private final EasyBinding<Double> dieHeightInch;
    private final EasyBinding<Double> vDieOpeningInch;
    private final EasyBinding<Double> materialTensileStrengthPsi;
    private final EasyBinding<Double> materialInsideRadiusRuleOfThumb;
    private final EasyBinding<Double> materialSpringBack;

    // Final bend calculation results (outputs)
    private final DoubleProperty startSafetyClearance = new SimpleDoubleProperty();
    private final DoubleProperty clampPosition = new SimpleDoubleProperty();
    private final DoubleProperty bendTonnage = new SimpleDoubleProperty();
    private final DoubleProperty totalBendStroke = new SimpleDoubleProperty();

    /**
     * inUseFinalBendPosition follows overriddenFinalBendPosition while the override is enabled,
     * and calculatedFinalBendPosition otherwise.
     */
    private final DoubleProperty calculatedFinalBendPosition = new SimpleDoubleProperty();
    private final DoubleProperty inUseFinalBendPosition = new SimpleDoubleProperty();
    private final DoubleProperty retractAfterBend = new SimpleDoubleProperty();
    private final DoubleProperty predictedInsideBendRadius = new SimpleDoubleProperty();

    /**
     * Mirrors the bend's override value, giving NaN when there is no bend; the switch below
     * likewise gives false.
     */
    private final DoubleProperty overriddenFinalBendPosition = new SimpleDoubleProperty();
    /**
     * Allowed band for an overridden final position, recomputed from clampPosition and the
     * machine. Its min and max are split into their own properties so that the out-of-limit flag
     * can bind to them.
     */
    private final ObjectProperty<SimpleValueRange> finalBendPositionLimits = new SimpleObjectProperty<>();
    private final DoubleProperty finalBendPositionMax = new SimpleDoubleProperty();
    private final DoubleProperty finalBendPositionMin = new SimpleDoubleProperty();

    private final BooleanProperty overriddeFinalBendPositionEnabled = new SimpleBooleanProperty();
    /**
     * Total stroke shifted by the distance the override moves the final position away from the
     * calculated one.
     */
    private final DoubleProperty overriddenTotalBendStroke = new SimpleDoubleProperty();

    /**
     * The tonnage warning is true only while the tonnage is above the warning threshold and not
     * above the error threshold, so the warning and the error are never both true. It refers to
     * the error flag before that flag is bound, which works because a binding observes the
     * property itself.
     */
    private final BooleanProperty tonnageWarningProperty = new SimpleBooleanProperty();
    private final BooleanProperty tonnageErrorProperty = new SimpleBooleanProperty();
    private final BooleanProperty punchToMaterialClearanceWarningProperty = new SimpleBooleanProperty();
    private final BooleanProperty upperLimitExceededErrorProperty = new SimpleBooleanProperty();
    private final BooleanProperty lowerLimitExceededErrorProperty = new SimpleBooleanProperty();
    /**
     * True when the in-use final position is above finalBendPositionMax or below
     * finalBendPositionMin; it is not part of errorCountProperty.
     */
    private final BooleanProperty finalBendPositionOutLimit = new SimpleBooleanProperty();

    /**
     * Sum of the tonnage, upper-limit and lower-limit error flags, so its value runs from 0 to 3.
     */
    private final IntegerProperty errorCountProperty = new SimpleIntegerProperty();

    // Dependencies
    private final UserSettingsModel userSettingsModel;
    private final MachineModel machineModel;
    private final MachineEepromSettingsModel eepromSettingsModel;

    /**
     * Builds every binding once. The upper and lower limit flags read the machine's valid range at
     * the moment this runs, and after that they follow only the three positions they compare.
     */
    @Inject
    public BendCalculator(
        UserSettingsModel userSettingsModel,
        MachineModel machineModel,
        MachineEepromSettingsModel eepromSettingsModel,
        ApplicationLimits applicationLimits)
    {
        this.userSettingsModel = userSettingsModel;
        this.machineModel = machineModel;
        this.eepromSettingsModel = eepromSettingsModel;

        this.materialThickness = EasyBind.wrapNullable(bend)
            .mapObservable(Bend::materialThicknessProperty)
            .map(Number::doubleValue)
            .orElse(Double.NaN);

        this.bendWidth = EasyBind.wrapNullable(bend)
            .mapObservable(Bend::bendWidthProperty)
            .map(Number::doubleValue)
            .orElse(Double.NaN);

        this.desiredBendAngle = EasyBind.wrapNullable(bend)
            .mapObservable(Bend::desiredBendAngleProperty)
            .map(Number::doubleValue)
            .orElse(Double.NaN);

        this.angleCompensation = EasyBind.wrapNullable(bend)
            .mapObservable(Bend::angleCompensationProperty)
            .map(Number::doubleValue)
            .orElse(Double.NaN);

        // With no bend the compensation counts as not reversed, so it is added to the angle.
        this.angleCompensationReversed = EasyBind.wrapNullable(bend)
            .mapObservable(Bend::angleCompensationReversedProperty)
            .orElse(false);

        this.punchToMaterialClearance = EasyBind.wrapNullable(bend)
            .mapObservable(Bend::punchToMaterialClearanceProperty)
            .map(Number::doubleValue)
            .orElse(Double.NaN);

        this.additionalRetractAfterBend = EasyBind.wrapNullable(bend)
            .mapObservable(Bend::additionalRetractAfterBendProperty)
            .map(Number::doubleValue)
            .orElse(Double.NaN);

        // Two-step chains. Replacing the punch, die or material on the bend re-targets the inner
        // property, so these values follow the new tool without any rebinding.
        this.punchHeightInch = EasyBind.wrapNullable(bend)
            .mapObservable(Bend::punchProperty)
            .mapObservable(Punch::heightInchProperty)
            .map(Number::doubleValue)
            .orElse(Double.NaN);

        this.dieHeightInch = EasyBind.wrapNullable(bend)
            .mapObservable(Bend::dieProperty)
            .mapObservable(Die::heightInchProperty)
            .map(Number::doubleValue)
            .orElse(Double.NaN);

        this.vDieOpeningInch = EasyBind.wrapNullable(bend)
            .mapObservable(Bend::dieProperty)
            .mapObservable(Die::vdieOpeningInchProperty)
            .map(Number::doubleValue)
            .orElse(Double.NaN);

        this.materialTensileStrengthPsi = EasyBind.wrapNullable(bend)
            .mapObservable(Bend::materialProperty)
            .mapObservable(Material::materialTensileStrengthPsiProperty)
            .map(Number::doubleValue)
            .orElse(Double.NaN);

        this.materialInsideRadiusRuleOfThumb = EasyBind.wrapNullable(bend)
            .mapObservable(Bend::materialProperty)
            .mapObservable(Material::insideRadiusRuleOfThumbProperty)
            .map(Number::doubleValue)
            .orElse(Double.NaN);

        this.materialSpringBack = EasyBind.wrapNullable(bend)
            .mapObservable(Bend::materialProperty)
            .mapObservable(Material::materialSpringBackProperty)
            .map(Number::doubleValue)
            .orElse(Double.NaN);

        // Overriden final bend position
        this.overriddenFinalBendPosition.bind(
            EasyBind.wrapNullable(bend)
                .mapObservable(Bend::overriddenFinalBendPositionProperty)
                .map(Number::doubleValue)
                .orElse(Double.NaN)
        );

        // Enabled override final bend position
        this.overriddeFinalBendPositionEnabled.bind(
            EasyBind.wrapNullable(bend)
                .mapObservable(Bend::overrideFinalBendPositionEnabledProperty)
                .orElse(false)
        );

        // Refreshed when clampPosition or the machine changes. The jog step preset and the travel
        // limit are also read, but they are not dependencies, so a change to them alone does not
        // refresh the band.
        this.finalBendPositionLimits.bind(
            Bindings.createObjectBinding(
                this::determineFinalBendPosLimit,
                clampPosition, machineModel.machineProperty())
        );

        this.finalBendPositionMax.bind(
            EasyBind.map(finalBendPositionLimits, SimpleValueRange::max)
        );

        this.finalBendPositionMin.bind(
            EasyBind.map(finalBendPositionLimits, SimpleValueRange::min)
        );

        // If the override is enabled while the bend's override value is NaN, the in-use position
        // is NaN and none of the position flags that compare it can become true.
        this.inUseFinalBendPosition.bind(Bindings.when(overriddeFinalBendPositionEnabled)
            .then(overriddenFinalBendPosition)
            .otherwise(calculatedFinalBendPosition));

        // Initial bindings for calculated values.
        this.startSafetyClearance.bind(
            Bindings.createDoubleBinding(
                this::calculateStartSafetyClearancePosition,
                punchToMaterialClearance,
                punchHeightInch,
                dieHeightInch,
                materialThickness,
                eepromSettingsModel.machineRamToTableOpeningProperty()
            )
        );

        // Depends on startSafetyClearance, which is itself a binding, so a change in punch height
        // reaches the clamp position through that chain.
        this.clampPosition.bind(
            Bindings.createDoubleBinding(
                this::calculateClampPosition,
                startSafetyClearance,
                punchToMaterialClearance,
                userSettingsModel.materialClampRatePercentageProperty(),
                materialThickness
            )
        );

        this.calculatedFinalBendPosition.bind(
            Bindings.createDoubleBinding(
                this::calculateFinalBendPosition,
                startSafetyClearance,
                punchToMaterialClearance,
                totalBendStroke,
                materialSpringBack
            )
        );

        this.retractAfterBend.bind(
            Bindings.createDoubleBinding(
                this::calculateRetractAfterBendPosition,
                startSafetyClearance,
                additionalRetractAfterBend
            )
        );

        this.bendTonnage.bind(
            Bindings.createDoubleBinding(this::calculateBendTonnage,
                materialThickness,
                materialTensileStrengthPsi,
                bendWidth,
                vDieOpeningInch
            )
        );

        // The result is always the stroke computed from the geometry; an override affects only
        // overriddenTotalBendStroke and the in-use position.
        this.totalBendStroke.bind(
            Bindings.createDoubleBinding(
                this::calculateTotalBendStrokeDistance,
                desiredBendAngle,
                angleCompensation,
                angleCompensationReversed,
                vDieOpeningInch,
                materialTensileStrengthPsi,
                materialInsideRadiusRuleOfThumb,
                materialThickness,
                overriddeFinalBendPositionEnabled,
                overriddenFinalBendPosition,
                materialSpringBack
            )
        );

        // Recomputes when the stroke or either final position changes;
        // calculateOverriddenTotalBendStrokeDistance holds the NaN rule.
        this.overriddenTotalBendStroke.bind(
            Bindings.createDoubleBinding(
                this::calculateOverriddenTotalBendStrokeDistance,
                totalBendStroke,
                overriddenFinalBendPosition,
                calculatedFinalBendPosition
            )
        );

        this.predictedInsideBendRadius.bind(
            Bindings.createDoubleBinding(
                this::calculatePredictedInsideBendRadius,
                vDieOpeningInch,
                materialTensileStrengthPsi,
                materialInsideRadiusRuleOfThumb
            )
        );

        // Warning: Punch-material clearance value exceeded threshold
        this.punchToMaterialClearanceWarningProperty.bind(
            punchToMaterialClearance.map((val) ->
                val > applicationLimits.punchToMaterialClearanceWarningThreshold()
            )
        );

        // Warning: bend tonnage exceeded threshold
        this.tonnageWarningProperty.bind(
            bendTonnage.greaterThan(applicationLimits.tonnageWarningThreshold())
                .and(this.tonnageErrorProperty.not())
        );

        // Error: bend tonnage exceeded threshold
        this.tonnageErrorProperty.bind(
            bendTonnage.greaterThan(applicationLimits.tonnageErrorThreshold())
        );

        // Error: safety, clamp or final bend position exceeded machine upper limit switch position
        this.upperLimitExceededErrorProperty.bind(
            inUseFinalBendPosition
                .greaterThan(machineModel.machineValidRangeProperty().get().inches().max())
                .or(startSafetyClearance
                .greaterThan(machineModel.machineValidRangeProperty().get().inches().max()))
                .or(clampPosition
                .greaterThan(machineModel.machineValidRangeProperty().get().inches().max())
                )
        );

        // Error: safety, clamp or final bend position exceeded machine lower limit switch position
        this.lowerLimitExceededErrorProperty.bind(
            inUseFinalBendPosition
                .lessThan(machineModel.machineValidRangeProperty().get().inches().min())
                .or(startSafetyClearance
                    .lessThan(machineModel.machineValidRangeProperty().get().inches().min()))
                .or(clampPosition
                    .lessThan(machineModel.machineValidRangeProperty().get().inches().min()))
        );

        // Error: Calculated final bend position is outside of machine minimum and maximum final bend position relative positions.
        this.finalBendPositionOutLimit.bind(
            inUseFinalBendPosition.greaterThan(finalBendPositionMax)
                .or(inUseFinalBendPosition.lessThan(finalBendPositionMin))
        );

        // Only the tonnage, upper-limit and lower-limit errors are counted; warnings and
        // finalBendPositionOutLimit are left out.
        this.errorCountProperty.bind(
            Bindings.createIntegerBinding(
                () -> (tonnageErrorProperty.get() ? 1 : 0)
                    + (upperLimitExceededErrorProperty.get() ? 1 : 0)
                    + (lowerLimitExceededErrorProperty.get() ? 1 : 0),
                tonnageErrorProperty,
                upperLimitExceededErrorProperty,
                lowerLimitExceededErrorProperty
            )
        );
    }

    // Returns the valid range of overriden final bend positions (relative to machine travel limit)
    // Mimimum = (Machine travel minimum) : Maximum = Clamp position - (Length of one jog step)
    private SimpleValueRange determineFinalBendPosLimit() {

        // Padding is the jog step preset at index 1, converted to inches.
        var finalBendPositionLimitPadding = machineModel.getJogStepPreset().get(1).toInches();

        // min and max order the same two values, the travel minimum and the clamp position minus
        // the padding, so min never exceeds max. Example: with travel min 0.5, clamp 3.0 and
        // padding 0.1 the band is 0.5 to 2.9; a clamp of 0.4 gives 0.3 to 0.5.
        var min = Math.min(
            machineModel.getMachineTravelLimit().inches().min(),
            clampPosition.get() - finalBendPositionLimitPadding
        );

        var max = Math.max(
            machineModel.getMachineTravelLimit().inches().min(),
            clampPosition.get() - finalBendPositionLimitPadding
        );

        return new SimpleValueRange(min, max);
    }

    /**
     * Adds clearance, punch height, die height and thickness, then subtracts the ram-to-table
     * opening. Example: 0.5 + 4.0 + 2.5 + 0.1 - 6.0 = 1.1. A NaN in any input makes the result
     * NaN.
     */
    private double calculateStartSafetyClearancePosition() {
        return punchToMaterialClearance.get() +
            punchHeightInch.get() +
            dieHeightInch.get() +
            materialThickness.get() -
            eepromSettingsModel.getMachineRamToTableOpening();
    }

    /**
     * Moves down from the start position by the clearance, then by the clamp-rate percentage of
     * the thickness. Example: 1.1 - 0.5 - (50 / 100 * 0.1) = 0.55. The value is read through
     * getMaterialClamRatePercentage, while the binding observes
     * materialClampRatePercentageProperty.
     */
    private double calculateClampPosition() {
        return startSafetyClearance.get() -
            punchToMaterialClearance.get() -
            (userSettingsModel.getMaterialClamRatePercentage() / 100.0 * materialThickness.get());
    }

    /**
     * Uses the same base as the clamp position, start minus clearance, and then subtracts the full
     * stroke. Example: 1.1 - 0.5 - 0.0444 is about 0.5556.
     */
    private double calculateFinalBendPosition() {
        return startSafetyClearance.get() - punchToMaterialClearance.get() - totalBendStroke.get();
    }

    /**
     * Rises above the start position by the additional retract but never past the machine valid
     * range maximum. Example: 1.1 + 0.5 = 1.6, capped to 1.5 when the maximum is 1.5. The range is
     * read on each recompute, but it is not a dependency of the binding.
     */
    private double calculateRetractAfterBendPosition() {

        final var retractAfterBend = startSafetyClearance.get() + additionalRetractAfterBend.get();

        return Math.min(retractAfterBend, machineModel.machineValidRangeProperty().get().inches().max());
    }

    private double calculateTotalBendStrokeDistance() {

        // opening width (w)
        final double vDieOpening = vDieOpeningInch.get();
        // UTS
        final double uts = materialTensileStrengthPsi.get();
        // IRofT (a)
        final double inRoT = materialInsideRadiusRuleOfThumb.get();
        // mat. thickness (T)
        final double tThickness = materialThickness.get();

        // bent angle (theta), reduced by spring back and adjusted by angle compensation
        final double acOneDirection = angleCompensationReversed.get() ? -1.0 : 1.0;

        // The effective angle is desired minus spring back plus compensation, with the
        // compensation negated when reversed, and is then converted to radians. Example: 90 - 2 +
        // 1 = 89 degrees, or 87 when reversed.
        final double bentAngle = Math.toRadians(
            desiredBendAngle.get()
                - materialSpringBack.get()
                + angleCompensation.get() * acOneDirection);

        // theta`
        final double bentAngleOutside = Math.PI - bentAngle;

        // Ri (a * (opening * UTS) / 60,000) plus material thickness
        final double insideRadius = inRoT * ((vDieOpening * uts) / 60000) + tThickness;

        // tangent length (l)
        final double tangentLength = (2 * Math.tan(bentAngle / 2));

        // Computes w / l - (Ri * sqrt(2(1 - cos theta')) / l - Ri(1 - cos(theta' / 2))). Example
        // at 90 degrees with w 1.0, UTS 60000, a 1.0 and T 0.1: Ri = 1.1, l = 2 and theta' = pi/2,
        // so 0.5 - (0.7778 - 0.3222) = 0.0444. An effective angle of 0 makes l = 0, and the result
        // is not finite.
        return (vDieOpening / tangentLength)
            - (((insideRadius * Math.sqrt(2 * (1 - Math.cos(bentAngleOutside))))
            / tangentLength)
            - (insideRadius * (1 - Math.cos(bentAngleOutside / 2))));
    }

    // Calculates the overriden total bend stroke.  Because we have just the final bend position, we take
    // the difference between the calculated and overriden final bend positions and adjust the total bend stroke.
    // If either final bend position value is NaN, then don't adjust overriden total bend stroke.
    public double calculateOverriddenTotalBendStrokeDistance() {

        // The difference is calculated minus overridden, so an override below the calculated
        // position lengthens the stroke. Example: stroke 0.0444, calculated 0.5556 and overridden
        // 0.5 give 0.1. If either position is NaN the difference is 0 and the stroke is returned
        // unchanged.
        final double stroke = totalBendStroke.get();

        final double calculateAndOverridenPositionDifference = (!Double.isNaN(overriddenFinalBendPosition.get()) && !Double.isNaN(calculatedFinalBendPosition.get()))
            ? calculatedFinalBendPosition.get() - overriddenFinalBendPosition.get()
            : 0.0;

        return stroke + calculateAndOverridenPositionDifference;
    }

    /**
     * Converts the thickness to millimetres and squares it, multiplies by tensile strength, the
     * fixed coefficient and bend width, then divides by the die opening. Example: 0.1 in is 2.54
     * mm, squared 6.4516, and with 60000 psi, width 10 and opening 1.0 the result is about 4.257.
     * A zero opening with otherwise positive inputs gives infinity, which is above both tonnage
     * thresholds.
     */
    private double calculateBendTonnage() {

        final double coefficient = 1.099644e-06;

        final double materialThicknessMm = materialThickness.get() * 25.4;
        final double tensileStrengthPsi = materialTensileStrengthPsi.get();
        final double bendWidthInch = bendWidth.get();
        final double vDieOpeningInch = this.vDieOpeningInch.get();

        return (Math.pow(materialThicknessMm, 2) * tensileStrengthPsi * coefficient * bendWidthInch) / vDieOpeningInch;
    }

    /**
     * Uses the same radius term as the stroke formula but without the added thickness, w * (UTS /
     * 60000) * a. Example: 1.0 * 1 * 1.0 = 1.0.
     */
    private double calculatePredictedInsideBendRadius() {
        return vDieOpeningInch.get() * (materialTensileStrengthPsi.get() / 60000) * materialInsideRadiusRuleOfThumb.get();
    }

    /**
     * Writable input. Setting a bend, or null, here drives every output.
     */
    public ObjectProperty<Bend> bendProperty() { return bend; }

    /**
     * Computed outputs are handed out as read-only views, because they are bound and can only be
     * observed.
     */
    public ReadOnlyDoubleProperty startSafetyClearanceProperty() {
        return startSafetyClearance;
    }

    public ReadOnlyDoubleProperty clampPositionProperty() {
        return clampPosition;
    }

    public ReadOnlyDoubleProperty bendTonnageProperty() {
        return bendTonnage;
    }

    public ReadOnlyDoubleProperty totalBendStrokeProperty() {
        return totalBendStroke;
    }

    public ReadOnlyDoubleProperty overriddenTotalBendStrokeProperty() {
        return overriddenTotalBendStroke;
    }

    public ReadOnlyDoubleProperty calculatedFinalBendPositionProperty() {
        return calculatedFinalBendPosition;
    }

    public ReadOnlyDoubleProperty retractAfterBendProperty() {
        return retractAfterBend;
    }

    public ReadOnlyDoubleProperty predictedInsideBendRadiusProperty() {
        return predictedInsideBendRadius;
    }

    public ReadOnlyDoubleProperty overriddenFinalBendPositionProperty() {
        return overriddenFinalBendPosition;
    }

    public ReadOnlyBooleanProperty overriddeFinalBendPositionEnabledProperty() {
        return overriddeFinalBendPositionEnabled;
    }

    public ReadOnlyObjectProperty<SimpleValueRange> finalBendPositionLimitsProperty() {
        return finalBendPositionLimits;
    }

    /**
     * These flags are returned as writable BooleanProperty, but they are bound in the constructor,
     * and JavaFX throws if a bound property is set.
     */
    public BooleanProperty tonnageWarningProperty() {
        return tonnageWarningProperty;
    }

    public BooleanProperty tonnageErrorProperty() {
        return tonnageErrorProperty;
    }

    public BooleanProperty punchToMaterialClearanceWarningProperty() {
        return punchToMaterialClearanceWarningProperty;
    }

    public BooleanProperty upperLimitExceededErrorProperty() {
        return upperLimitExceededErrorProperty;
    }

    public BooleanProperty lowerLimitExceededErrorProperty() {
        return lowerLimitExceededErrorProperty;
    }

    public BooleanProperty finalBendPositionOutLimit() {
        return finalBendPositionOutLimit;
    }

    public IntegerProperty errorCountProperty() {
        return errorCountProperty;
    }
}
