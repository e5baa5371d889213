/*
 * Mirrors the latest MachineStatus of the connected handler into JavaFX properties through an
 * mvvmFX ModelWrapper. Whenever MachineModel's handler changes, a subscription to the new
 * handler's status updates is added. When the handler becomes null, the wrapper is pointed at an
 * empty default status. Each update swaps the wrapped object and reloads it, so every field
 * property refreshes together. A separate simulated work position is kept apart from device
 * status.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.BooleanGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.BooleanSetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.IntGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.IntSetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.ObjectGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.ObjectSetter;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

/** An external model for {@link MachineStatus} that exposes the machine status as JavaFX properties. */
public class MachineStatusModel {
  /**
   * Shared empty status shown while no handler is present, including at startup.
   */
  private static final MachineStatus DEFAULT = new MachineStatus();

  private final MachineModel machineModel;
  /**
   * Holds the current status object. Each field property below is registered on it by a string
   * key.
   */
  private final ModelWrapper<MachineStatus> wrapper = new ModelWrapper<>();

  /**
   * Starts at ORIGIN and is independent of device status. Only the setter and callers of the
   * writable property change it.
   */
  private final ObjectProperty<UnitPosition> simulatedWorkPosition =
      new SimpleObjectProperty<>(UnitPosition.ORIGIN);

  @Inject
  public MachineStatusModel(final MachineModel machineModel) {
    this.machineModel = machineModel;
    initEventListeners();
  }

  private void initEventListeners() {
    // EasyBind.subscribe also runs immediately with the current value, so a model built while
    // disconnected starts out showing DEFAULT.
    EasyBind.subscribe(machineModel.handlerProperty(), handler -> {
      if(handler != null) {
        handler.onDeviceStatusUpdated().subscribeFXThread(this::onStatusUpdate);
      } else {
        onStatusUpdate(DEFAULT);
      }
    });
  }

  private void onStatusUpdate(final MachineStatus status) {
    // The model must be swapped before reload, because reload copies the values of the wrapped
    // object into every registered property.
    wrapper.set(status);
    wrapper.reload();
  }

  public ReadOnlyObjectProperty<MachineState> stateProperty() {
    // The key lets repeated calls return the same property instead of registering a new field each
    // time. The setter is passed to satisfy the field signature, but the result is handed out
    // read-only.
    return wrapper.field("state",
        (ObjectGetter<MachineStatus, MachineState>) MachineStatus::getState,
        (ObjectSetter<MachineStatus, MachineState>) MachineStatus::setState);
  }

  public ReadOnlyObjectProperty<UnitPosition> workPositionProperty() {
    return wrapper.field("workPos",
        (ObjectGetter<MachineStatus, UnitPosition>) MachineStatus::getWorkPosition,
        (ObjectSetter<MachineStatus, UnitPosition>) MachineStatus::setWorkPosition);
  }

  public UnitPosition getWorkPosition() {
    // Read through the wrapper property, so it reflects the last reload rather than a live device
    // query.
    return workPositionProperty().get();
  }

  public ReadOnlyObjectProperty<UnitPosition> workCoordinateOffsetProperty() {
    return wrapper.field("workCoordinateOffset",
        (ObjectGetter<MachineStatus, UnitPosition>) MachineStatus::getWorkCoordinateOffset,
        (ObjectSetter<MachineStatus, UnitPosition>) MachineStatus::setWorkCoordinateOffset);
  }

  public ReadOnlyObjectProperty<UnitPosition> machinePositionProperty() {
    return wrapper.field("machinePos",
        (ObjectGetter<MachineStatus, UnitPosition>) MachineStatus::getMachinePosition,
        (ObjectSetter<MachineStatus, UnitPosition>) MachineStatus::setMachinePosition);
  }

  public ReadOnlyBooleanProperty limitSwitchXActiveProperty() {
    return wrapper.field("limitSwitchX",
        (BooleanGetter<MachineStatus>) MachineStatus::isLimitSwitchXActive,
        (BooleanSetter<MachineStatus>) MachineStatus::setLimitSwitchXActive);
  }

  public ReadOnlyBooleanProperty limitSwitchY1ActiveProperty() {
    return wrapper.field("limitSwitchY1",
        (BooleanGetter<MachineStatus>) MachineStatus::isLimitSwitchY1Active,
        (BooleanSetter<MachineStatus>) MachineStatus::setLimitSwitchY1Active);
  }

  public ReadOnlyBooleanProperty limitSwitchY2ActiveProperty() {
    return wrapper.field("limitSwitchY2",
        (BooleanGetter<MachineStatus>) MachineStatus::isLimitSwitchY2Active,
        (BooleanSetter<MachineStatus>) MachineStatus::setLimitSwitchY2Active);
  }

  public ReadOnlyBooleanProperty ihsEnabledProperty() {
    return wrapper.field("ihs",
        (BooleanGetter<MachineStatus>) MachineStatus::isIhsEnabled,
        (BooleanSetter<MachineStatus>) MachineStatus::setIhsEnabled);
  }

  public ReadOnlyBooleanProperty torchEnabledProperty() {
    return wrapper.field("torch",
        (BooleanGetter<MachineStatus>) MachineStatus::isTorchEnabled,
        (BooleanSetter<MachineStatus>) MachineStatus::setTorchEnabled);
  }

  public ReadOnlyIntegerProperty currentFeedRateOverrideProperty() {
    // Integer fields use the Int accessor types so that the wrapper produces an integer property.
    return wrapper.field("feedRateOverride",
        (IntGetter<MachineStatus>) MachineStatus::getCurrentFeedRateOverride,
        (IntSetter<MachineStatus>) MachineStatus::setCurrentFeedRateOverride);
  }

  public ReadOnlyIntegerProperty currentPierceDelayOverrideProperty() {
    return wrapper.field("pierceDelayOverride",
        (IntGetter<MachineStatus>) MachineStatus::getCurrentPierceDelayOverride,
        (IntSetter<MachineStatus>) MachineStatus::setCurrentPierceDelayOverride);
  }

  /**
   * Handed out writable, unlike the device-backed properties, so that views can move the simulated
   * position.
   */
  public ObjectProperty<UnitPosition> simulatedWorkPositionProperty() {
    return simulatedWorkPosition;
  }

  public UnitPosition getSimulatedWorkPosition() {
    return simulatedWorkPosition.get();
  }

  public void setSimulatedWorkPosition(final UnitPosition simulatedWorkPosition) {
    this.simulatedWorkPosition.set(simulatedWorkPosition);
  }
}
