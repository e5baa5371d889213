/*
 * Mirrors the press status snapshot held by the machine model into separate JavaFX properties, so
 * views can bind to ram positions, tonnages, jog inputs, state flags and temporary manual-mode
 * settings. Every property is bound in the constructor. Most read one field of
 * machineModel.machineStatusProperty() and fall back to a fixed default (zero, false, UNKNOWN, NaN
 * or null) while no status is present. Total tonnage and the pause and ready flags are derived
 * from other bound properties. A subscription on the bound state then tells the machine model when
 * homing is required.
 */
package com.brivotia.cnc.bendcontrol.model.pressmachine;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineStatus;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineTemporaryStatus;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared instance, so every consumer observes the same set of bindings and the homing
 * subscription is registered only once.
 */
@Singleton
public class MachineStatusModel {
    private static final double ROUNDING_THRESHOLD = 0.0005;
    /**
     * Bound from the status, so it holds UNKNOWN rather than null while no status is present; the
     * listener in initListeners relies on that.
     */
    private final ObjectProperty<PressMachineState> state      = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitValue>         currentRamPosition     = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitValue>         y1RamPosition          = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitValue>         y2RamPosition          = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitValue>         yDeltaPosition         = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitValue>         liveRamVelocity        = new SimpleObjectProperty<>();
    private final DoubleProperty                    y1RamTonnage           = new SimpleDoubleProperty();
    private final DoubleProperty                    y2RamTonnage           = new SimpleDoubleProperty();
    private final DoubleProperty                    yRamTotalTonnage       = new SimpleDoubleProperty();
    private final ObjectProperty<UnitValue>         commandedJogPosition   = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitValue>         jogSpeed               = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitValue>         distanceToGoPosition   = new SimpleObjectProperty<>();
    private final BooleanProperty                   safetyJogButtonL       = new SimpleBooleanProperty();
    private final BooleanProperty                   safetyJogButtonR       = new SimpleBooleanProperty();
    private final BooleanProperty                   bendJogPedal           = new SimpleBooleanProperty();
    private final BooleanProperty                   antiBindSwitchProperty = new SimpleBooleanProperty();
    private final BooleanProperty                   onJogHoldProperty      = new SimpleBooleanProperty();
    private final BooleanProperty                   idleProperty           = new SimpleBooleanProperty();
    private final BooleanProperty                   alarmProperty          = new SimpleBooleanProperty();
    private final ObjectProperty<UnitValue>         bendSafetyRetractProperty = new SimpleObjectProperty<>();
    private final BooleanProperty                   manualModeEnabledProperty = new SimpleBooleanProperty();
    private final DoubleProperty                    manualModeMaxTonnagePerRamProperty = new SimpleDoubleProperty();
    private final BooleanProperty                   primingEnabled = new SimpleBooleanProperty();

    /**
     * Both flags are derived from the state property rather than from the status directly, so they
     * are false while the state is UNKNOWN.
     */
    private final BooleanProperty machinePaused = new SimpleBooleanProperty();
    private final BooleanProperty machineReady  = new SimpleBooleanProperty();
    private final MachineModel machineModel;

    /**
     * The machine model must already expose its status property, because the bindings and
     * subscription are attached here and live as long as this singleton.
     */
    @Inject
    public MachineStatusModel(MachineModel machineModel) {
        this.machineModel = machineModel;
        initialize();
    }

    /**
     * Bindings must come before listeners. EasyBind.subscribe invokes its callback immediately,
     * and before binding the state property still holds null, so state.equals would throw a
     * NullPointerException.
     */
    private void initialize() {
       initBindings();
       initListeners();
    }

    private void initListeners() {
        // Runs once with the current state and again on every change, so a status that already
        // reports STARTUP_HOMING_REQUIRED at construction triggers onMachineHomingRequired at
        // once.
        EasyBind.subscribe(stateProperty(), state -> {
            if (state.equals(PressMachineState.STARTUP_HOMING_REQUIRED)) {
                machineModel.onMachineHomingRequired();
            }
        });
    }

    private void initBindings() {
        // Each binding follows the same pattern: wrapNullable tolerates a null status, map picks
        // one field, and orElse supplies the value shown while no status is present. A new status
        // object replaces all values together.
        currentRamPosition.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::targetPos).orElse(UnitValue.ZERO));
        y1RamPosition.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::y1Pos).orElse(UnitValue.ZERO));
        y2RamPosition.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::y2Pos).orElse(UnitValue.ZERO));
        yDeltaPosition.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::yError).orElse(UnitValue.ZERO));
        liveRamVelocity.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::velocity).orElse(UnitValue.ZERO));
        y1RamTonnage.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::y1Ton).orElse(0.0));
        y2RamTonnage.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::y2Ton).orElse(0.0));
        // The total is recomputed whenever either ram changes. For example, 12.5 and 13.0 give
        // 25.5, and with no status both default to 0.0, so the total is 0.0.
        yRamTotalTonnage.bind(y1RamTonnage.add(y2RamTonnage));
        distanceToGoPosition.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::distToGo).orElse(UnitValue.ZERO));
        state.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::state).orElse(PressMachineState.UNKNOWN));
        commandedJogPosition.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::commandedJogPos).orElse(UnitValue.ZERO));
        jogSpeed.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::jogSpeed).orElse(UnitValue.ZERO));
        safetyJogButtonL.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::safetyJogL).orElse(false));
        safetyJogButtonR.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::safetyJogR).orElse(false));
        bendJogPedal.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::bendJogPedal).orElse(false));
        antiBindSwitchProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::abState).orElse(false));
        // any state whose name contains "HOLD" counts as a jog hold
        onJogHoldProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::state).map(state -> state.toString().contains("HOLD")).orElse(false));
        idleProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::state).map(state -> state.equals(PressMachineState.IDLE)).orElse(false));
        alarmProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::state).map(PressMachineState::isAlarm).orElse(false));
        // True only for the bend, clamp or safety jog hold; any other state, including the UNKNOWN
        // fallback, gives false.
        machinePaused.bind(stateProperty().isEqualTo(PressMachineState.BEND_JOG_HOLD)
                .or(stateProperty().isEqualTo(PressMachineState.CLAMP_JOG_HOLD).or(stateProperty()
                        .isEqualTo(PressMachineState.SAFETY_JOG_HOLD))));
        // Holds the same value as idleProperty, reached through the bound state, whose UNKNOWN
        // fallback compares unequal to IDLE.
        machineReady.bind(stateProperty().isEqualTo(PressMachineState.IDLE));
        // These four read the nested temporary status, so each falls back when either the status
        // or its temporary part is absent.
        manualModeEnabledProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::temporaryStatus).map(PressMachineTemporaryStatus::manualModeEnable).orElse(false));
        // Unlike the other positions this falls back to null, not ZERO, so readers must handle
        // null; the cast gives the null default its UnitValue type.
        bendSafetyRetractProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::temporaryStatus).map(PressMachineTemporaryStatus::bendSafetyRetract).orElse((UnitValue) null));
        // NaN marks an unknown limit; test it with Double.isNaN, since NaN compares unequal to
        // every value, itself included.
        manualModeMaxTonnagePerRamProperty.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::temporaryStatus).map(PressMachineTemporaryStatus::manualModeMaxTonnage).orElse(Double.NaN));
        primingEnabled.bind(EasyBind.wrapNullable(machineModel.machineStatusProperty()).map(PressMachineStatus::temporaryStatus).map(PressMachineTemporaryStatus::primingEnabled).orElse(false));
    }

    /**
     * Never null after construction, because the bound state falls back to UNKNOWN.
     */
    public PressMachineState getState() {
        return state.get();
    }

    /**
     * Reads the same state as idleProperty, so the two always agree; isNotIdle is its exact
     * negation.
     */
    public boolean isIdle() {
        return getState() == PressMachineState.IDLE;
    }

    public boolean isNotIdle() {
        return getState() != PressMachineState.IDLE;
    }

    public ReadOnlyObjectProperty<PressMachineState> stateProperty() {
        return state;
    }

    public boolean isMachinePaused() {
        return machinePaused.get();
    }

    public ReadOnlyBooleanProperty machinePausedProperty() {
        return machinePaused;
    }


    public UnitValue getCurrentRamPosition() {
        return currentRamPosition.get();
    }

    /**
     * The returned property is bound, so callers may observe or bind to it but calling set on it
     * makes JavaFX throw a RuntimeException; the same holds for every property accessor below.
     */
    public ObjectProperty<UnitValue> currentRamPositionProperty() {
        return currentRamPosition;
    }

    public UnitValue getY1RamPosition() {
        return y1RamPosition.get();
    }

    public ObjectProperty<UnitValue> y1RamPositionProperty() {
        return y1RamPosition;
    }

    public UnitValue getY2RamPosition() {
        return y2RamPosition.get();
    }

    public ObjectProperty<UnitValue> y2RamPositionProperty() {
        return y2RamPosition;
    }

    public UnitValue getyDeltaPosition() {
        return yDeltaPosition.get();
    }

    public ObjectProperty<UnitValue> yDeltaPositionProperty() {
        return yDeltaPosition;
    }

    public UnitValue getLiveRamVelocity() {
        return liveRamVelocity.get();
    }

    public ObjectProperty<UnitValue> liveRamVelocityProperty() {
        return liveRamVelocity;
    }

    public double getY1RamTonnage() {
        return y1RamTonnage.get();
    }

    public DoubleProperty y1RamTonnageProperty() {
        return y1RamTonnage;
    }

    public double getY2RamTonnage() {
        return y2RamTonnage.get();
    }

    public DoubleProperty y2RamTonnageProperty() {
        return y2RamTonnage;
    }

    public double getyRamTotalTonnage() {
        return yRamTotalTonnage.get();
    }

    public DoubleProperty yRamTotalTonnageProperty() {
        return yRamTotalTonnage;
    }

    public UnitValue getCommandedJogPosition() {
        return commandedJogPosition.get();
    }

    public ObjectProperty<UnitValue> commandedJogPositionProperty() {
        return commandedJogPosition;
    }

    public UnitValue getJogSpeed() {
        return jogSpeed.get();
    }

    public ObjectProperty<UnitValue> jogSpeedProperty() {
        return jogSpeed;
    }

    public UnitValue getDistanceToGoPosition() {
        return distanceToGoPosition.get();
    }

    public ObjectProperty<UnitValue> distanceToGoPositionProperty() {
        return distanceToGoPosition;
    }


    public boolean isLeftSafetyJogButtonPressed() {
        return safetyJogButtonL.get();
    }

    public BooleanProperty leftSafetyJogOnProperty() {
        return safetyJogButtonL;
    }

    public boolean isRightSafetyJogButtonPressed() {
        return safetyJogButtonR.get();
    }

    public BooleanProperty rightSafetyJogOnProperty() {
        return safetyJogButtonR;
    }

    /**
     * Covers only the two safety buttons; isAnySwitchPressed also includes the bend pedal.
     */
    public boolean isAnySafetyJogButtonPressed() {
        return safetyJogButtonL.get() || safetyJogButtonR.get();
    }

    public boolean isBendJogPedalPressed() {
        return bendJogPedal.get();
    }

    /**
     * Uses the text-based hold test, not the three-state test behind isMachinePaused.
     */
    public boolean isOnJogHold() {
        return onJogHoldProperty.get();
    }

    public boolean isAnySwitchPressed() {
        return bendJogPedal.get() || safetyJogButtonR.get() || safetyJogButtonL.get();
    }

    public BooleanProperty bendJogPedalOnProperty() {
        return bendJogPedal;
    }

    public boolean isMachineReady() {
        return machineReady.get();
    }

    public BooleanProperty machineReadyProperty() {
        return machineReady;
    }

    /**
     * Returns the injected model that feeds every binding here.
     */
    public MachineModel getPressMachineModel() {
        return machineModel;
    }

    public  boolean isManualEnabled(){
        return manualModeEnabledProperty.get();
    }

    public BooleanProperty antiBindSwitchProperty() {
        return antiBindSwitchProperty;
    }

    public BooleanProperty onJogHoldProperty() {
        return onJogHoldProperty;
    }

    public BooleanProperty idleProperty() {
        return idleProperty;
    }

    public BooleanProperty alarmProperty() {
        return alarmProperty;
    }

    /**
     * May hold null while no temporary status is reported.
     */
    public ObjectProperty<UnitValue> bendSafetyRetractProperty() { return bendSafetyRetractProperty;}

    public BooleanProperty manualModeEnabledProperty() {
        return manualModeEnabledProperty;
    }

    /**
     * Holds NaN while no temporary status is reported.
     */
    public DoubleProperty manualModeMaxTonnagePerRamProperty() {
        return manualModeMaxTonnagePerRamProperty;
    }

    public BooleanProperty primingEnabled() {
        return primingEnabled;
    }
}
