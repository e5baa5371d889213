/*
 * Derives read-only JavaFX properties from the single machine status property held by
 * MachineManager, so UI code can observe each field of the latest GrblStatus separately. Every
 * property is bound in the constructor through EasyBind. Each binding maps the status when one is
 * present and otherwise falls back to a fixed default: origin, UNKNOWN, zero, false, INVALID or
 * 100% overrides. Work and machine positions pass through a rounding step before being exposed,
 * and the paused flag is derived from the bound state rather than from the status directly.
 * Because all values are bound, calling set on them would throw, so they change only when the
 * status property changes.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.expcore.grbl.GrblOverrides;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.expcore.grbl.GrblStatus;
import com.brivotia.cnc.expcore.grbl.ProbeInputMux;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

/*
 * Thin wrapper around a machine status property to provide convenient readonly
 * properties or values for various machine status and settings.  The properties
 * exposed by this class change whenever updated machine status values are provided.
 */
@Singleton
public class MachineStatusManager {
  /*
   * Positions are rounded to the nearest multiple of this value.
   */
  private static final double ROUNDING_THRESHOLD = 0.0005;

  /**
   * Reported controller state, UNKNOWN while no status is present, and the source that
   * machinePaused is derived from.
   */
  private final ObjectProperty<GrblState> state = new SimpleObjectProperty<>();

  private final ObjectProperty<UnitPosition> workPosition = new SimpleObjectProperty<>();
  private final ObjectProperty<UnitPosition> machinePosition = new SimpleObjectProperty<>();
  /**
   * Override percentages from the status; while no status exists this holds the single
   * GrblOverrides(100, 100, 100) instance created when the binding is built, shared by every read.
   */
  private final ObjectProperty<GrblOverrides> overrides = new SimpleObjectProperty<>();
  private final BooleanProperty spindleEnabled = new SimpleBooleanProperty();
  private final BooleanProperty coolantEnabled = new SimpleBooleanProperty();

  /**
   * True only when the status's active-pin set contains "P"; it reads pins, unlike the spindle and
   * coolant flags, which read accessories.
   */
  private final BooleanProperty probeEnabled = new SimpleBooleanProperty();
  private final ObjectProperty<ProbeInputMux> probeInputMuxSelection = new SimpleObjectProperty<>();

  private final BooleanProperty limitSwitchXActive = new SimpleBooleanProperty();
  private final BooleanProperty limitSwitchY1Active = new SimpleBooleanProperty();
  /**
   * True when the active pins contain either "Y2" or "Z", so one flag covers both inputs.
   */
  private final BooleanProperty limitSwitchY2ZActive = new SimpleBooleanProperty();

  private final ObjectProperty<UnitValue> feedRate = new SimpleObjectProperty<>();
  private final IntegerProperty spindleSpeed = new SimpleIntegerProperty();

  /**
   * True only while state equals GrblState.HOLD_0; every other state, UNKNOWN included, reads
   * false.
   */
  private final BooleanProperty machinePaused = new SimpleBooleanProperty();

  private final MachineManager machineManager;

  /**
   * The manager must be assigned before initialize runs, because every binding reads
   * machineManager.machineStatusProperty() as it is created.
   */
  @Inject
  public MachineStatusManager(MachineManager machineManager) {
    this.machineManager = machineManager;
    initialize();
  }

  private void initialize() {
    initBindings();
  }

  /**
   * Each binding wraps the status property on its own, so one status change re-evaluates every
   * mapping, and each orElse default applies whenever the status is null.
   */
  private void initBindings() {
    // Bind each property to the corresponding value of the current machine status.
    workPosition.bind(
        EasyBind.wrapNullable(machineManager.machineStatusProperty())
            .map(this::calculateWorkPosition)
            .orElse(UnitPosition.ORIGIN)
    );

    machinePosition.bind(
        EasyBind.wrapNullable(machineManager.machineStatusProperty())
            .map(this::calculateMachinePosition)
            .orElse(UnitPosition.ORIGIN)
    );

    state.bind(
        EasyBind.wrapNullable(machineManager.machineStatusProperty())
            .map(GrblStatus::grblState)
            .orElse(GrblState.UNKNOWN)
    );

    feedRate.bind(
        EasyBind.wrapNullable(machineManager.machineStatusProperty())
            .map(GrblStatus::feedRate)
            .orElse(UnitValue.ZERO)
    );

    spindleSpeed.bind(
        EasyBind.wrapNullable(machineManager.machineStatusProperty())
            .map(GrblStatus::spindleSpeed)
            .orElse(0)
    );

    // Spindle on means the accessory set contains "S"; the coolant flag below tests for "F" in the
    // same way.
    spindleEnabled.bind(
        EasyBind.wrapNullable(machineManager.machineStatusProperty())
            .map(s -> s.activeAccessories().contains("S"))
            .orElse(false)
    );

    coolantEnabled.bind(
        EasyBind.wrapNullable(machineManager.machineStatusProperty())
            .map(s -> s.activeAccessories().contains("F"))
            .orElse(false)
    );

    probeEnabled.bind(
        EasyBind.wrapNullable(machineManager.machineStatusProperty())
            .map(s -> s.activePins().contains("P"))
            .orElse(false)
    );

    probeInputMuxSelection.bind(
        EasyBind.wrapNullable(machineManager.machineStatusProperty())
            .map(GrblStatus::probeInputMux)
            .orElse(ProbeInputMux.INVALID)
    );

    overrides.bind(
        EasyBind.wrapNullable(machineManager.machineStatusProperty())
            .map(GrblStatus::overrides)
            .orElse(new GrblOverrides(100, 100, 100))
    );

    limitSwitchXActive.bind(
        EasyBind.wrapNullable(machineManager.machineStatusProperty())
            .map(s -> s.activePins().contains("X"))
            .orElse(false)
    );

    limitSwitchY1Active.bind(
        EasyBind.wrapNullable(machineManager.machineStatusProperty())
            .map(s -> s.activePins().contains("Y1"))
            .orElse(false)
    );

    limitSwitchY2ZActive.bind(
        EasyBind.wrapNullable(machineManager.machineStatusProperty())
            .map(s -> s.activePins().contains("Y2") || s.activePins().contains("Z"))
            .orElse(false)
    );

    // Bound to the derived state property instead of the raw status, so it inherits the UNKNOWN
    // fallback and reads false when no status exists.
    machinePaused.bind(
        stateProperty().isEqualTo(GrblState.HOLD_0)
    );
  }

  /**
   * Only the reported work position is rounded; the machine position is built on top of this
   * result.
   */
  private UnitPosition calculateWorkPosition(GrblStatus status) {
    return roundPosition(status.work());
  }

  /**
   * Because the offset is added after rounding, the machine position is not held to 0.0005 steps;
   * a rounded work X of 1.2345 with an offset of 0.00012 gives 1.23462.
   */
  private UnitPosition calculateMachinePosition(GrblStatus status) {
    // The work coordinate offset (WCO) is not rounded; it is added to the rounded work position.
    return calculateWorkPosition(status).add(status.wco());
  }

  /**
   * Divides each axis by the step, rounds to the nearest whole number with Math.round, then
   * multiplies back: X = 1.23456 gives about 2469.12, rounded to 2469, times 0.0005 = 1.2345. The
   * unit is carried over unchanged, and results carry ordinary double error.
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
   * Typed as read-only so callers observe the state rather than set it.
   */
  public ReadOnlyObjectProperty<GrblState> stateProperty() {
    return state;
  }

  public UnitPosition getWorkPosition() {
    return workPosition.get();
  }

  public ReadOnlyObjectProperty<UnitPosition> workPositionProperty() {
    return workPosition;
  }

  public UnitPosition getMachinePosition() {
    return machinePosition.get();
  }

  public ReadOnlyObjectProperty<UnitPosition> machinePositionProperty() {
    return machinePosition;
  }

  public ReadOnlyObjectProperty<GrblOverrides> overridesProperty() {
    return overrides;
  }

  public ReadOnlyObjectProperty<UnitValue> feedRateProperty() {
    return feedRate;
  }

  public ReadOnlyIntegerProperty spindleSpeedProperty() {
    return spindleSpeed;
  }

  public boolean isSpindleEnabled() {
    return spindleEnabled.get();
  }

  public ReadOnlyBooleanProperty spindleEnabledProperty() {
    return spindleEnabled;
  }

  public boolean isCoolantEnabled() {
    return coolantEnabled.get();
  }

  public ReadOnlyBooleanProperty coolantEnabledProperty() {
    return coolantEnabled;
  }

  public ReadOnlyBooleanProperty probeEnabledProperty() {
    return probeEnabled;
  }

  public ReadOnlyObjectProperty<ProbeInputMux> probeInputMuxSelectionProperty() {
    return probeInputMuxSelection;
  }

  public boolean getLimitSwitchXActive() {
    return limitSwitchXActive.get();
  }

  public ReadOnlyBooleanProperty limitSwitchXActiveProperty() {
    return limitSwitchXActive;
  }

  public boolean isLimitSwitchY1Active() {
    return limitSwitchY1Active.get();
  }

  public ReadOnlyBooleanProperty limitSwitchY1ActiveProperty() {
    return limitSwitchY1Active;
  }

  public boolean getLimitSwitchY2ZActive() {
    return limitSwitchY2ZActive.get();
  }

  public ReadOnlyBooleanProperty limitSwitchY2ZActiveProperty() {
    return limitSwitchY2ZActive;
  }

  public boolean isMachinePaused() {
    return machinePaused.get();
  }

  public ReadOnlyBooleanProperty machinePausedProperty() {
    return machinePaused;
  }
}
