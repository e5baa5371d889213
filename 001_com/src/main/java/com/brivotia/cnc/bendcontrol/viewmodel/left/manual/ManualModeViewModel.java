/*
 * Backs the manual-mode panel. It mirrors the manual-mode values from UserSettingsModel into local
 * properties, works out which manual actions the machine currently allows, and forwards enable,
 * jog and stroke requests to the manual-mode models. The view changes values through setters that
 * write to UserSettingsModel rather than to the local properties, because those properties are
 * bound. Derived values such as the start-position limits and the stroke distance are recomputed
 * from the mirrored values. initialize must run before any property is read, since every binding
 * is created there. Ram positions are compared in inches, and the end position must be numerically
 * below the start.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.manual;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.core.entity.BailOutReason;
import com.brivotia.cnc.bendcontrol.external.SimpleValueRange;
import com.brivotia.cnc.bendcontrol.external.UnitValueRange;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.model.execution.BailOutModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualContinuousJogModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualStrokeModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;

import de.saxsys.mvvmfx.ViewModel;

import java.util.function.Consumer;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class ManualModeViewModel implements ViewModel {

    @SuppressWarnings("squid:S1450")
    private final MachineModel machineModel;
    @SuppressWarnings("squid:S1450")
    private final MachineStatusModel machineStatusModel;
    /**
     * Receives the enable and disable requests and the request to update the max tonnage per ram.
     */
    private final ManualModeModel machineManualModeModel;
    private final ManualContinuousJogModel manualContinuousJogModel;
    private final ManualStrokeModel manualStrokeModel;
    private final MachineJogModel machineJogModel;
    private final UserSettingsModel userSettingsModel;
    private final ApplicationLimits applicationLimits;
    private final LocalSettingsModel localSettingsModel;
    private final BailOutModel bailOutModel;

    /**
     * These mirrors of user-setting values stay null (or false, or 0) until initialize binds them;
     * after that they cannot be set directly.
     */
    private final ObjectProperty<ConvertingUnitValue> safetyPlaneClearanceProperty;
    private final ObjectProperty<ConvertingUnitValue> startRamPositionProperty;
    private final ObjectProperty<ConvertingUnitValue> endRamPositionProperty;
    /**
     * Holds the absolute gap between the start and end positions, in the current display unit.
     */
    private final DoubleProperty strokeDistance;
    private final ObjectProperty<Number> maxTonnagePerRamProperty;
    /**
     * True while the machine is connected and its state is not UNKNOWN; running a stroke or a
     * continuous jog also requires IDLE.
     */
    private final BooleanProperty manualModeAllowedProperty;
    private final BooleanProperty runManualStrokeAllowed;
    private final BooleanProperty manualContinuousJogAllowedProperty;
    private final BooleanProperty repeatManualStroke;
    /**
     * Range for the start ram position: a minimum based on machine travel and a maximum just below
     * the safety plane.
     */
    private final ObjectProperty<UnitValueRange> startRamPositionLimitsProperty;

    @Inject
    public ManualModeViewModel(final MachineModel machineModel,
                               final MachineStatusModel machineStatusModel,
                               final ManualModeModel machineManualModeModel,
                               final ManualContinuousJogModel manualContinuousJogModel,
                               final ManualStrokeModel manualStrokeModel,
                               final MachineJogModel machineJogModel,
                               final UserSettingsModel userSettingsModel,
                               final ApplicationLimits applicationLimits,
                               final LocalSettingsModel localSettingsModel,
                               final BailOutModel bailOutModel) {
        safetyPlaneClearanceProperty = new SimpleObjectProperty<>();
        startRamPositionProperty = new SimpleObjectProperty<>();
        endRamPositionProperty = new SimpleObjectProperty<>();
        strokeDistance = new SimpleDoubleProperty();
        maxTonnagePerRamProperty = new SimpleObjectProperty<>();
        manualModeAllowedProperty = new SimpleBooleanProperty();
        runManualStrokeAllowed = new SimpleBooleanProperty();
        manualContinuousJogAllowedProperty = new SimpleBooleanProperty();
        repeatManualStroke = new SimpleBooleanProperty();
        startRamPositionLimitsProperty = new SimpleObjectProperty<>();
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
        this.machineManualModeModel = machineManualModeModel;
        this.manualContinuousJogModel = manualContinuousJogModel;
        this.manualStrokeModel = manualStrokeModel;
        this.machineJogModel = machineJogModel;
        this.userSettingsModel = userSettingsModel;
        this.applicationLimits = applicationLimits;
        this.localSettingsModel = localSettingsModel;
        this.bailOutModel = bailOutModel;
    }

    /**
     * Must run once before the properties are used; binding again replaces the earlier bindings.
     */
    @FXML
    public void initialize() {
        this.initBindings();
    }

    private void initBindings() {
        manualModeAllowedProperty.bind(machineModel.machineConnectedProperty().and(machineStatusModel.stateProperty().isNotEqualTo(PressMachineState.UNKNOWN)));
        // Stroke and continuous jog share the same condition: manual mode allowed and the press
        // state IDLE.
        runManualStrokeAllowed.bind(manualModeAllowedProperty.and(machineStatusModel.stateProperty().isEqualTo(PressMachineState.IDLE)));
        manualContinuousJogAllowedProperty.bind(manualModeAllowedProperty.and(machineStatusModel.stateProperty().isEqualTo(PressMachineState.IDLE)));

        safetyPlaneClearanceProperty.bind(userSettingsModel.manualModeSafetyPlaneClearanceProperty());
        startRamPositionProperty.bind(userSettingsModel.manualModeStartRamPositionProperty());
        this.endRamPositionProperty.bind(this.userSettingsModel.manualModeEndRamPositionProperty());
        this.maxTonnagePerRamProperty.bind(this.userSettingsModel.manualModeMaxTonnagePerRamProperty());
        // Recomputed only when the clearance changes, so a change to the travel limit or the
        // default jog step shows up only at the next clearance change; a null clearance makes the
        // computation throw.
        this.startRamPositionLimitsProperty.bind(Bindings.createObjectBinding(this::startRamPositionLimits, safetyPlaneClearanceProperty));
        // Depends only on the two positions, so switching the display unit does not refresh the
        // distance until one of the positions changes.
        this.strokeDistance.bind(Bindings.createDoubleBinding(this::calculateStrokeDistance, endRamPositionProperty, startRamPositionProperty));

    }

    public void enableManualMode() {
        machineManualModeModel.setManualModeEnable(true);
    }

    public void updateMachineMaxTonnagePerRam() {
        machineManualModeModel.updateMaxTonnagePerRam();
    }

    public void disableManualMode() {
        machineManualModeModel.setManualModeEnable(false);
    }

    /**
     * Writes to the user settings, not to safetyPlaneClearanceProperty, because JavaFX rejects
     * set() on a bound property.
     */
    public void setSafetyPlaneClearance(final ConvertingUnitValue value) {
        userSettingsModel.setManualModeSafetyPlaneClearance(value);
    }

    public UnitValue getStartRamPosition() {
        return userSettingsModel.getManualModeStartRamPosition();
    }

    public void setStartRamPosition(final ConvertingUnitValue value) {
        userSettingsModel.setManualModeStartRamPosition(value);
    }

    public UnitValue getEndRamPosition() {
        return userSettingsModel.getManualModeEndRamPosition();
    }

    public void setEndRamPosition(final ConvertingUnitValue value) {
        userSettingsModel.setManualModeEndRamPosition(value);
    }

    public void setMaxTonnagePerRam(final double value) {
        userSettingsModel.setManualModeMaxTonnagePerRam(value);
    }

    /**
     * The setters only hand values to UserSettingsModel; this is the separate call that asks it to
     * save them.
     */
    public void saveManualModeSettings() {
        userSettingsModel.saveSettings();
    }

    public UnitValueRange safetyPlaneClearanceLimits() {
        return applicationLimits.manualModeSafetyPlaneClearanceLimits();
    }

    private UnitValueRange startRamPositionLimits() {
        // lower bound: machine travel limit
        // upper bound: just below the safety plane (safety plane clearance*-1 minus a small offset)
        // this calculated limit above will be updated when user change in safety clearance limit

        final UnitValue maxAllowed = new ConvertingUnitValue(-1 * this.safetyPlaneClearanceProperty.get().toInches() + -0.05, Unit.INCH);
        // Each unit takes its lower bound from that unit's travel-based start limit; for example,
        // a travel minimum of -10.0 in and a 0.1 in step give [-9.9, -1.05] in inches.
        final var newLimitInch = new SimpleValueRange(getStartRamPositionLimit().inches().min(), maxAllowed.toInches());
        final var newLimitMm = new SimpleValueRange(getStartRamPositionLimit().millimeters().min(), maxAllowed.toMillimeters());

        return new UnitValueRange(newLimitInch, newLimitMm);
    }


    private double calculateStrokeDistance() {
        // The absolute value makes the order irrelevant: an end of -3.0 in and a start of -1.5 in
        // give 1.5 when the unit is inches; either position being null throws.
        return Math.abs(this.endRamPositionProperty.get().toUnit(getCurrentUnit()) - this.startRamPositionProperty.get().toUnit(getCurrentUnit()));
    }

    public SimpleValueRange maxTonnagePerRamLimits() {
        return applicationLimits.manualModeMaxTonnagePerRamLimits();
    }

    public Unit getCurrentUnit() {
        return localSettingsModel.getCurrentUnit();
    }

    /**
     * Turns a missing value into NaN instead of failing.
     */
    private double toCurrentUnit(final UnitValue unitValue) {
        if (unitValue == null) {
            return Double.NaN;
        } else {
            return unitValue.toUnit(getCurrentUnit());
        }
    }

    private UnitValueRange getStartRamPositionLimit() {
        // The minimum sits one default jog step above the travel minimum, which leaves room for an
        // end one step below the start; the maximum is the full travel maximum. For example,
        // travel [-10.0, 0.0] in with a 0.1 in step gives [-9.9, 0.0].
        final double machineTravelMaxInch = machineModel.getMachineTravelLimit().inches().max();
        final double machineTravelMinInch = machineModel.getMachineTravelLimit().inches().min() + machineJogModel.getDefaultJogStep().toInches();
        // The millimetre bounds come from the millimetre travel limit and step, not from
        // converting the inch bounds.
        final double machineTravelMinMm = machineModel.getMachineTravelLimit().millimeters().min() + machineJogModel.getDefaultJogStep().toMillimeters();
        final double machineTravelMaxMm = machineModel.getMachineTravelLimit().millimeters().max();
        final var machineTravelLimitsInch = new SimpleValueRange(machineTravelMinInch, machineTravelMaxInch);
        final var machineTravelLimitsMm = new SimpleValueRange(machineTravelMinMm, machineTravelMaxMm);
        return new UnitValueRange(machineTravelLimitsInch, machineTravelLimitsMm);
    }


    public boolean isRamPositionsInvalid() {
        // Invalid if any of these holds: the end is at or above the start, the end is outside full
        // travel, or the start is outside the travel-based start range. The safety-plane cap is
        // not checked here. For example, a start of -1.0 and an end of -1.0 are invalid.
        return this.endRamPositionProperty.get().toInches() >= this.startRamPositionProperty.get().toInches()
                || !this.machineModel.getMachineTravelLimit().inches().isInRange(this.endRamPositionProperty.get().toInches())
                || !getStartRamPositionLimit().inches().isInRange(this.startRamPositionProperty.get().toInches());
    }

    public void runManualContinuousJog(final Consumer<Boolean> onFinished) {
        // onFinished is passed unchanged; when it is called, and with what value, is up to
        // ManualContinuousJogModel.
        manualContinuousJogModel.runManualContinuousJog(onFinished);
    }

    public void runManualStroke(final Consumer<Boolean> onFinished) {
        manualStrokeModel.runManualStroke(onFinished);
    }

    public BooleanProperty repeatManualStrokeProperty() {
        // Returns the stroke model's flag, not this class's repeatManualStroke field.
        return manualStrokeModel.repeatManualStroke();
    }

    public void autoPopulateEndRamPosition() {
        // Puts the end one default jog step below the start, always in inches; for example, a
        // start of -1.5 and a step of 0.1 give an end of -1.6.
        setEndRamPosition(new ConvertingUnitValue(startRamPositionProperty.get().toInches() - machineJogModel.getDefaultJogStep().toInches(), Unit.INCH));
    }

    /**
     * Clamps the start into the capped start limits. The end is clamped into the range from the
     * travel minimum up to one jog step below the start. The end cap is taken from the start
     * after it is clamped. For example, with limits [-9.9, -1.05], a start of -0.5 and a step of
     * 0.1, the start becomes -1.05 and the end cap is -1.15.
     */
    public void populateRamPositions() {
        final SimpleValueRange inchLimits = startRamPositionLimitsProperty().get().inches();
        final double clampedStartRamPosInch = Math.max(inchLimits.min(), Math.min(inchLimits.max(), startRamPositionProperty.getValue().toInches()));
        final double machineMinTravelInch = machineModel.getMachineTravelLimit().inches().min();
        final double defaultJogStepInch = machineJogModel.getDefaultJogStep().toInches();
        // If the start is clamped to its minimum of -9.9 with a 0.1 step, the cap is -10.0, which
        // equals a -10.0 travel minimum, so the end becomes -10.0.
        final double maxEndRamPosInch = clampedStartRamPosInch - defaultJogStepInch;
        // The end's lower bound is the raw travel minimum, not the raised start minimum.
        final double clampedEndRamPosInch = Math.max(machineMinTravelInch, Math.min(maxEndRamPosInch, endRamPositionProperty.getValue().toInches()));

        setStartRamPosition(new ConvertingUnitValue(clampedStartRamPosInch, Unit.INCH));
        setEndRamPosition(new ConvertingUnitValue(clampedEndRamPosInch, Unit.INCH));
    }

    public BailOutReason getCancellationReason() {
        return bailOutModel.getLastBailOutReason();
    }

    public ReadOnlyBooleanProperty manualContinuousJogRunningProperty() {
        return manualContinuousJogModel.runningProperty();
    }

    /**
     * True when the last bail-out reason is one of the four listed reasons, or when the machine
     * state reports an alarm.
     */
    public boolean avoidShowingManualOperationAbortedStandardPopup() {
        return bailOutModel.getLastBailOutReason() == BailOutReason.InvalidCommand
                || bailOutModel.getLastBailOutReason() == BailOutReason.MachineNotIdle
                || bailOutModel.getLastBailOutReason() == BailOutReason.InvalidJogType
                || bailOutModel.getLastBailOutReason() == BailOutReason.JogHoldTimeout
                || machineStatusModel.getState().isAlarm();
    }

    /**
     * Exposed read-only because the value always comes from the stroke-distance binding.
     */
    public ReadOnlyDoubleProperty strokeDistanceProperty() {
        return this.strokeDistance;
    }

    /**
     * These getters return the bound properties themselves; the view may observe them, but calling
     * set on them throws while they are bound.
     */
    public ObjectProperty<ConvertingUnitValue> safetyPlaneClearanceProperty() {
        return this.safetyPlaneClearanceProperty;
    }

    public ObjectProperty<ConvertingUnitValue> startRamPositionProperty() {
        return this.startRamPositionProperty;
    }

    public ObjectProperty<ConvertingUnitValue> endRamPositionProperty() {
        return this.endRamPositionProperty;
    }

    public ObjectProperty<Number> maxTonnagePerRamProperty() {
        return this.maxTonnagePerRamProperty;
    }

    public BooleanProperty manualModeAllowedProperty() {
        return this.manualModeAllowedProperty;
    }

    public BooleanProperty runManualStrokeAllowed() {
        return this.runManualStrokeAllowed;
    }

    public BooleanProperty manualContinuousJogAllowedProperty() {
        return this.manualContinuousJogAllowedProperty;
    }

    /**
     * Returns this class's own flag, which is a separate object from the property returned by
     * repeatManualStrokeProperty.
     */
    public BooleanProperty repeatManualStroke() {
        return this.repeatManualStroke;
    }

    public ObjectProperty<UnitValueRange> startRamPositionLimitsProperty() {
        return this.startRamPositionLimitsProperty;
    }
}
