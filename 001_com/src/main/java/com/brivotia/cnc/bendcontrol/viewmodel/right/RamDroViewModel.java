/*
 * Feeds a ram readout display. Positions and velocity from MachineStatusModel are converted into
 * the unit chosen in LocalSettingsModel, while tonnage values and the machine state pass through
 * unchanged. Every binding is made in initialize(), so until that call each double property reads
 * 0 and the state reads null. A change of the selected unit re-runs each conversion, so the shown
 * numbers follow the setting with no extra code. machineInHomePositionProperty builds a separate
 * binding that compares the current ram position with the machine's configured home position.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.right;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.tobiasdiez.easybind.EasyBind;
import com.tobiasdiez.easybind.EasyBinding;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class RamDroViewModel implements ViewModel {

  /**
   * Converted values in the selected unit; each is bound to a status value and the unit setting in
   * initBindings.
   */
  private final DoubleProperty convertedCurrentRamPosition = new SimpleDoubleProperty();
  private final DoubleProperty convertedY1RamPosition = new SimpleDoubleProperty();
  private final DoubleProperty convertedY2RamPosition = new SimpleDoubleProperty();
  private final DoubleProperty convertedYDeltaPosition = new SimpleDoubleProperty();
  private final DoubleProperty convertedLiveRamVelocity = new SimpleDoubleProperty();
  /**
   * Tonnage values copied from MachineStatusModel with no unit conversion.
   */
  private final DoubleProperty y1RamTonnage = new SimpleDoubleProperty();
  private final DoubleProperty y2RamTonnage = new SimpleDoubleProperty();
  private final DoubleProperty yRamTotalTonnage = new SimpleDoubleProperty();

  private final ObjectProperty<PressMachineState> state =
      new SimpleObjectProperty<>();

  private final MachineStatusModel machineStatusModel;
  private final LocalSettingsModel localSettingsModel;
  private final MachineModel machineModel;

  @Inject
  public RamDroViewModel(
      MachineStatusModel machineStatusModel,
      LocalSettingsModel localSettingsModel,
      MachineModel machineModel
  ) {
    this.machineStatusModel = machineStatusModel;
    this.localSettingsModel = localSettingsModel;
    this.machineModel = machineModel;
  }

  @FXML
  public void initialize() {
    initBindings();
  }

  /**
   * Every bind here makes the target read-only, so calling set on any returned property after
   * initialize() throws.
   */
  private void initBindings() {
    // combine calls value.toUnit(unit) again whenever the status value or the selected unit
    // changes; the result must be a Number because it feeds a DoubleProperty.
    convertedCurrentRamPosition.bind(
        EasyBind.combine(machineStatusModel.currentRamPositionProperty(),
            localSettingsModel.currentUnitProperty(), UnitValue::toUnit));

    convertedY1RamPosition.bind(
        EasyBind.combine(machineStatusModel.y1RamPositionProperty(),
            localSettingsModel.currentUnitProperty(), UnitValue::toUnit));

    convertedY2RamPosition.bind(
        EasyBind.combine(machineStatusModel.y2RamPositionProperty(),
            localSettingsModel.currentUnitProperty(), UnitValue::toUnit));

    convertedYDeltaPosition.bind(
        EasyBind.combine(machineStatusModel.yDeltaPositionProperty(),
            localSettingsModel.currentUnitProperty(), UnitValue::toUnit));

    convertedLiveRamVelocity.bind(
        EasyBind.combine(machineStatusModel.liveRamVelocityProperty(),
            localSettingsModel.currentUnitProperty(), UnitValue::toUnit));

    // No conversion step here, so tonnage stays in whatever unit MachineStatusModel reports,
    // whatever the unit setting says.
    y1RamTonnage.bind(machineStatusModel.y1RamTonnageProperty());
    y2RamTonnage.bind(machineStatusModel.y2RamTonnageProperty());
    yRamTotalTonnage.bind(machineStatusModel.yRamTotalTonnageProperty());

    state.bind(machineStatusModel.stateProperty());
  }

  public DoubleProperty convertedCurrentRamPositionProperty() {
    return convertedCurrentRamPosition;
  }

  public DoubleProperty convertedY1RamPositionProperty() {
    return convertedY1RamPosition;
  }

  public DoubleProperty convertedY2RamPositionProperty() {
    return convertedY2RamPosition;
  }

  public DoubleProperty convertedYDeltaPositionProperty() {
    return convertedYDeltaPosition;
  }

  public DoubleProperty convertedLiveRamVelocityProperty() {
    return convertedLiveRamVelocity;
  }

  public DoubleProperty y1RamTonnageProperty() {
    return y1RamTonnage;
  }

  public DoubleProperty y2RamTonnageProperty() {
    return y2RamTonnage;
  }

  /**
   * Accessor name differs from the field: it returns yRamTotalTonnage.
   */
  public DoubleProperty totalRamTonnageProperty() {
    return yRamTotalTonnage;
  }

  /**
   * Returns the state value at the moment of the call, not the property, so callers see no later
   * changes.
   */
  public PressMachineState getMachineState() {
    return state.get();
  }

  public ObjectProperty<Unit> unitProperty() {
    return localSettingsModel.currentUnitProperty();
  }

  public ReadOnlyDoubleProperty machineMaximumRamTonnage() {
    return machineModel.maximumRamTonnageProperty();
  }

  /**
   * Each call builds a new binding. wrapNullable skips the mapping when the position is null, and
   * orElse(false) turns that empty case into false. With no machine loaded the result is false
   * too.
   */
  public EasyBinding<Boolean> machineInHomePositionProperty() {
    return EasyBind.wrapNullable(machineStatusModel.currentRamPositionProperty())
        .map(position -> {
          if (machineModel.getMachine() != null) {
            // The home position is looked up in the device's property map on each position change
            // and cast to UnitValue; a value of another type there makes the cast throw.
            UnitValue homePosition = (UnitValue) machineModel.getMachine().getDevice().properties()
                .getProperty("homePosition");

            // Both sides are compared in inches with Double.compare, which needs exact equality:
            // 4.0 against 4.0001 inches gives false, so only an exact match counts as home.
            return Double.compare(homePosition.toInches(), position.toInches()) == 0;
          }
          return false;
        }).orElse(false);
  }

}
