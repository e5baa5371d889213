/*
 * Mirrors the machine model's current status record into separate JavaFX properties, so views can
 * bind to one field at a time instead of unpacking the status object. Every property is bound
 * once, in the constructor, through EasyBind.wrapNullable on the same status property, so each one
 * follows every new status and falls back to a fixed default while the status is null. The idle,
 * alarm, ready and shutdown flags are derived from the machine state, not read from their own
 * status fields. The accessors return bound properties, so calling set on them throws; they are
 * for reading and binding only.
 */
package com.brivotia.cnc.curecontrol.model.curemachine;

import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineState;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineStatus;
import com.tobiasdiez.easybind.EasyBind;

import java.time.Duration;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Dagger gives one shared instance per component, so every consumer observes the same set of bound
 * properties.
 */
@Singleton
public class MachineStatusModel {
    private final static double ROUNDING_THRESHOLD = 0.0005d;

    /**
     * Holds UNKNOWN, not null, while no status is present, which keeps the isEqualTo bindings for
     * ready and shutdown false in that case.
     */
    private final ObjectProperty<CureMachineState> state = new SimpleObjectProperty<>();

    private final ObjectProperty<Duration> timeProperty = new SimpleObjectProperty<>();

    private final DoubleProperty targetTemperature = new SimpleDoubleProperty();

    private final BooleanProperty coilOnProperty = new SimpleBooleanProperty();

    private final BooleanProperty fanOnProperty = new SimpleBooleanProperty();

    private final BooleanProperty lightOnProperty = new SimpleBooleanProperty();

    private final DoubleProperty internalTemperature = new SimpleDoubleProperty();

    private final DoubleProperty pidOutput = new SimpleDoubleProperty();

    private final BooleanProperty stayOnProperty = new SimpleBooleanProperty();

    private final BooleanProperty doorClosedProperty = new SimpleBooleanProperty();

    private final IntegerProperty stayWarmMinutesProperty = new SimpleIntegerProperty();

    private final BooleanProperty idleProperty = new SimpleBooleanProperty();

    private final BooleanProperty alarmProperty = new SimpleBooleanProperty();

    /**
     * Falls back to FAHRENHEIT while no status has been received.
     */
    private final ObjectProperty<TemperatureUnit> temperatureUnitProperty = new SimpleObjectProperty<>();

    private final BooleanProperty machinePaused = new SimpleBooleanProperty();

    private final BooleanProperty machineReady = new SimpleBooleanProperty();

    private final BooleanProperty machineShutdown = new SimpleBooleanProperty();

    private final MachineModel machineModel;

    /**
     * Bindings are wired before the constructor returns, so the model is live as soon as it is
     * injected; machineModel must be non-null because initBindings dereferences it immediately.
     */
    @Inject
    public MachineStatusModel(final MachineModel machineModel) {
        this.machineModel = machineModel;
        initialize();
    }

    private void initialize() {
        initBindings();
        initListeners();
    }

    private void initListeners() {
        EasyBind.subscribe(stateProperty(), state -> {});
    }

    /**
     * Each binding maps the nullable status to one field and supplies a default when the status is
     * absent. For example, with a null status, time reads Duration.ZERO, the temperatures and PID
     * output read 0.0, and the booleans read false.
     */
    private void initBindings() {
        timeProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty())
                .map(CureMachineStatus::time)
                .orElse(Duration.ZERO));

        targetTemperature.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty())
                .map(CureMachineStatus::targetTemperature)
                .orElse(0D));

        coilOnProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty())
                .map(CureMachineStatus::coil)
                .orElse(false));

        fanOnProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty())
                .map(CureMachineStatus::fan)
                .orElse(false));

        lightOnProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty())
                .map(CureMachineStatus::light)
                .orElse(false));

        internalTemperature.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty())
                .map(CureMachineStatus::internalTemperature)
                .orElse(0D));

        pidOutput.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty())
                .map(CureMachineStatus::pidOutput)
                .orElse(0D));

        stayOnProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty())
                .map(CureMachineStatus::stayOn)
                .orElse(false));

        stayWarmMinutesProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty())
                .map(CureMachineStatus::pidOutput)
                .orElse(0D));

        // Unlike the other booleans, the door defaults to closed (true) when there is no status.
        doorClosedProperty.bind(
                EasyBind.wrapNullable(machineModel.machineStatusProperty())
                        .map(CureMachineStatus::doorClosed)
                        .orElse(true));

        stayWarmMinutesProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty())
                .map(CureMachineStatus::stayWarmMinutes)
                .orElse(0));

        state.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty())
                .map(CureMachineStatus::state)
                .orElse(CureMachineState.UNKNOWN));

        // True only when the state equals IDLE; a missing status yields false through orElse.
        idleProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty())
                .map(CureMachineStatus::state)
                .map(state -> state.equals(CureMachineState.IDLE))
                .orElse(false));

        // Alarm detection is delegated to CureMachineState::isAlarm, so which states count as
        // alarms is decided there, not here.
        alarmProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty())
                .map(CureMachineStatus::state)
                .map(CureMachineState::isAlarm)
                .orElse(false));

        temperatureUnitProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty())
                .map(CureMachineStatus::temperatureUnit)
                .orElse(TemperatureUnit.FAHRENHEIT));

        // Ready means the state is exactly IDLE. Because the state defaults to UNKNOWN, a missing
        // status leaves this false.
        machineReady.bind(stateProperty().isEqualTo(CureMachineState.IDLE));

        machineShutdown.bind(stateProperty().isEqualTo(CureMachineState.SHUTDOWN));
    }

    public CureMachineState getState() {
        return state.get();
    }

    /**
     * Takes a snapshot of the current state rather than an observable. With no status the state is
     * UNKNOWN, so this returns false and isNotIdle returns true.
     */
    public boolean isIdle() {
        return this.getState() == CureMachineState.IDLE;
    }

    public boolean isNotIdle() {
        return this.getState() != CureMachineState.IDLE;
    }

    /**
     * Returns the same object as state(), typed read-only so callers cannot attempt to set it.
     */
    public ReadOnlyObjectProperty<CureMachineState> stateProperty() {
        return state;
    }

    public boolean isMachinePaused() {
        return machinePaused.get();
    }

    public ReadOnlyBooleanProperty machinePausedProperty() {
        return machinePaused;
    }

    public boolean isMachineReady() {
        return machineReady.get();
    }

    /**
     * Typed as a writable BooleanProperty, but it is bound to the state, so calling set on it
     * throws.
     */
    public BooleanProperty machineReadyProperty() {
        return machineReady;
    }

    public MachineModel getPressMachineModel() {
        return machineModel;
    }

    public BooleanProperty machineShutdownProperty() {
        return machineShutdown;
    }

    /**
     * Writable view of the state property; because the property is bound, use it only for reading
     * or binding.
     */
    public ObjectProperty<CureMachineState> state() {
        return state;
    }

    public ObjectProperty<Duration> timeProperty() {
        return timeProperty;
    }

    public DoubleProperty targetTemperature() {
        return targetTemperature;
    }

    public BooleanProperty coilOnProperty() {
        return coilOnProperty;
    }

    public BooleanProperty fanOnProperty() {
        return fanOnProperty;
    }

    public BooleanProperty lightOnProperty() {
        return lightOnProperty;
    }

    public DoubleProperty internalTemperature() {
        return internalTemperature;
    }

    public DoubleProperty pidOutput() {
        return pidOutput;
    }

    public BooleanProperty stayOnProperty() {
        return stayOnProperty;
    }

    public BooleanProperty doorClosedProperty() {
        return doorClosedProperty;
    }

    public IntegerProperty stayWarmMinutesProperty() {
        return stayWarmMinutesProperty;
    }

    public BooleanProperty idleProperty() {
        return idleProperty;
    }

    public BooleanProperty alarmProperty() {
        return alarmProperty;
    }

    public ObjectProperty<TemperatureUnit> temperatureUnitProperty() {
        return temperatureUnitProperty;
    }
}
