/*
 * Splits the single GrblStatus snapshot held by BackGaugeModel into separate JavaFX properties for
 * state, positions, feed, spindle, coolant, probe, overrides and limit switches. The constructor
 * binds each property to the model's module status property, except machinePaused, which follows
 * the derived state. Each property therefore updates whenever a new status arrives, and it shows a
 * fixed default while the status is null. Positions are snapped to a 0.0005 grid before they are
 * exposed. The accessors only read these bound values and hand the properties out through
 * read-only types.
 */
package com.brivotia.cnc.bendcontrol.model.backgauge;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.expcore.grbl.GrblOverrides;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.expcore.grbl.GrblStatus;
import com.brivotia.cnc.expcore.grbl.ProbeInputMux;

import static com.tobiasdiez.easybind.EasyBind.wrapNullable;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BackGaugeStatusModel {
    /**
     * Looking for changes to actual position greater than half this threshold (positive and negative)
     */
    private final static double ROUNDING_THRESHOLD = 0.0005;

    private final ObjectProperty<GrblState> state = new SimpleObjectProperty<>();

    // ---- position property fields

    private final ObjectProperty<UnitPosition> workPosition = new SimpleObjectProperty<>();

    private final ObjectProperty<UnitPosition> machinePosition = new SimpleObjectProperty<>();

    private final ObjectProperty<GrblOverrides> overrides = new SimpleObjectProperty<>();

    private final BooleanProperty spindleEnabled = new SimpleBooleanProperty();

    private final BooleanProperty coolantEnabled = new SimpleBooleanProperty();

    /**
     * Indicates that the probe pin is reported active
     */
    private final BooleanProperty probeEnabled = new SimpleBooleanProperty();

    private final ObjectProperty<ProbeInputMux> probeInputMuxSelection = new SimpleObjectProperty<>();

    private final BooleanProperty limitSwitchX1Active = new SimpleBooleanProperty();

    private final BooleanProperty limitSwitchX2Active = new SimpleBooleanProperty();

    private final BooleanProperty limitSwitchR1Active = new SimpleBooleanProperty();

    private final BooleanProperty limitSwitchR2Active = new SimpleBooleanProperty();

    private final ObjectProperty<UnitValue> feedRate = new SimpleObjectProperty<>();

    private final IntegerProperty spindleSpeed = new SimpleIntegerProperty();

    private final BooleanProperty machinePaused = new SimpleBooleanProperty();

    private final BackGaugeModel backGaugeModel;

    @Inject
    public BackGaugeStatusModel(BackGaugeModel backGaugeModel) {
        this.backGaugeModel = backGaugeModel;

        // The bindings start at construction, so every property already reflects the model's
        // current status when the constructor returns.
        initialize();
    }

    private void initialize() {
        initBindings();
    }

    private void initBindings() {
        // Each binding below follows one pattern: wrap the nullable status, map it to a single
        // field, and use the orElse value while no status is present.
        workPosition.bind(wrapNullable(backGaugeModel.moduleStatusProperty())
                .map(this::calculateWorkPosition)
                .orElse(UnitPosition.ORIGIN));

        // Machine position is built from the already rounded work position, so the work part lies
        // on the same grid as workPosition.
        machinePosition.bind(wrapNullable(backGaugeModel.moduleStatusProperty())
                .map(this::calculateMachinePosition)
                .orElse(UnitPosition.ORIGIN));

        state.bind(wrapNullable(backGaugeModel.moduleStatusProperty())
                .map(GrblStatus::grblState)
                .orElse(GrblState.UNKNOWN));

        feedRate.bind(wrapNullable(backGaugeModel.moduleStatusProperty())
                .map(GrblStatus::feedRate)
                .orElse(UnitValue.ZERO));

        spindleSpeed.bind(wrapNullable(backGaugeModel.moduleStatusProperty())
                .map(GrblStatus::spindleSpeed)
                .orElse(0));

        // Spindle and coolant flags test the accessories entry for the letters S and F.
        spindleEnabled.bind(wrapNullable(backGaugeModel.moduleStatusProperty())
                .map(status -> status.activeAccessories().contains("S"))
                .orElse(false));

        coolantEnabled.bind(wrapNullable(backGaugeModel.moduleStatusProperty())
                .map(status -> status.activeAccessories().contains("F"))
                .orElse(false));

        // Probe and limit-switch flags test the active pins entry instead of the accessories.
        probeEnabled.bind(wrapNullable(backGaugeModel.moduleStatusProperty())
                .map(status -> status.activePins().contains("P"))
                .orElse(false));

        probeInputMuxSelection.bind(wrapNullable(backGaugeModel.moduleStatusProperty())
                .map(GrblStatus::probeInputMux)
                .orElse(ProbeInputMux.INVALID));

        // The fallback GrblOverrides is created once, when this binding is made, and that same
        // instance is shown whenever the status is null.
        overrides.bind(wrapNullable(backGaugeModel.moduleStatusProperty())
                .map(GrblStatus::overrides)
                .orElse(new GrblOverrides(100,100,100)));

        limitSwitchX1Active.bind(wrapNullable(backGaugeModel.moduleStatusProperty())
                .map(status -> status.activePins().contains("X1"))
                .orElse(false));

        limitSwitchX2Active.bind(wrapNullable(backGaugeModel.moduleStatusProperty())
                .map(status -> status.activePins().contains("X2"))
                .orElse(false));

        // The R1 and R2 limit flags read the pins named Y1 and Y2.
        limitSwitchR1Active.bind(wrapNullable(backGaugeModel.moduleStatusProperty())
                .map(status -> status.activePins().contains("Y1"))
                .orElse(false));

        limitSwitchR2Active.bind(wrapNullable(backGaugeModel.moduleStatusProperty())
                .map(status -> status.activePins().contains("Y2"))
                .orElse(false));

        // Compares against the state property rather than the raw status, so it is true only while
        // the state equals HOLD_0. When no status is present, the UNKNOWN fallback makes it false.
        machinePaused.bind(stateProperty().isEqualTo(GrblState.HOLD_0));
    }

    private UnitPosition calculateWorkPosition(GrblStatus status) {
        return roundPosition(status.work());
    }

    private UnitPosition calculateMachinePosition(GrblStatus status) {
        // Adds the work coordinate offset to the rounded work position. The offset itself is not
        // rounded, so machine coordinates can fall off the 0.0005 grid.
        return calculateWorkPosition(status).add(status.wco());
    }

    /**
     * Divides each axis by the threshold, rounds to the nearest long and multiplies back, snapping
     * each axis to a multiple of 0.0005 in the position's own unit. For example, X = 12.3456
     * becomes 24691.2, rounds to 24691 and returns 12.3455, subject to floating-point error. The
     * unit is carried over unchanged.
     */
    private UnitPosition roundPosition(UnitPosition position) {
        return new UnitPosition(
                Math.round(position.getX() / ROUNDING_THRESHOLD) * ROUNDING_THRESHOLD,
                Math.round(position.getY() / ROUNDING_THRESHOLD) * ROUNDING_THRESHOLD,
                Math.round(position.getZ() / ROUNDING_THRESHOLD) * ROUNDING_THRESHOLD,
                position.getUnit());
    }

    public GrblState getState() {
        return state.get();
    }

    /**
     * Reads the bound state, so before any status arrives the UNKNOWN fallback makes this false.
     */
    public boolean isIdle() {
        return getState() == GrblState.IDLE;
    }

    /**
     * Exact complement of isIdle, so it is true while no status has been received.
     */
    public boolean isNotIdle() {
        return getState() != GrblState.IDLE;
    }

    /**
     * Returned as read-only because the property is bound, and JavaFX rejects a direct set on a
     * bound property.
     */
    public ReadOnlyObjectProperty<GrblState> stateProperty() {
        return state;
    }

    public boolean isLimitSwitchX1Active() {
        return limitSwitchX1Active.get();
    }

    public ReadOnlyBooleanProperty limitSwitchX1ActiveProperty() {
        return limitSwitchX1Active;
    }

    public boolean isLimitSwitchX2Active() {
        return limitSwitchX2Active.get();
    }

    public ReadOnlyBooleanProperty limitSwitchX2ActiveProperty() {
        return limitSwitchX2Active;
    }

    public boolean isLimitSwitchR1Active() {
        return limitSwitchR1Active.get();
    }

    public ReadOnlyBooleanProperty limitSwitchR1ActiveProperty() {
        return limitSwitchR1Active;
    }

    public boolean isLimitSwitchR2Active() {
        return limitSwitchR2Active.get();
    }

    public ReadOnlyBooleanProperty limitSwitchR2ActiveProperty() {
        return limitSwitchR2Active;
    }


    public ReadOnlyObjectProperty<UnitPosition> workPositionProperty() {
        return workPosition;
    }

    public ReadOnlyObjectProperty<UnitPosition> machinePositionProperty() {
        return machinePosition;
    }
}
