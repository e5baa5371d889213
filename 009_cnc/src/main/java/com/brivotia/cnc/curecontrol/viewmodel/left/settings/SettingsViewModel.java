/*
 * Holds editable copies of the machine's EEPROM settings (temperature unit, fan level and
 * stay-warm minutes), compares them with the settings last read from the machine, and writes them
 * back through machine operations. initialize wires the shared state: a combined binding flags
 * when the edited values differ from the EEPROM settings, a subscription copies newly arrived
 * EEPROM settings into the edited values, and editing is allowed only while the machine state is
 * IDLE. Each write builds a CureMachineOperation from the current machine and starts it at once,
 * with success callbacks passed through FxUtil.fx. User and local settings are reset or saved by
 * forwarding to their models, and a single setting can be sent by numeric id through a two-step
 * direct input.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.settings;

import com.brivotia.cnc.curecontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.curecontrol.core.FanLevel;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.external.SimpleValueRange;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachine;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineState;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.CureMachineEepromSettings;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.brivotia.cnc.curecontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.curecontrol.model.settings.UserSettingsModel;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.curecontrol.util.FxUtil;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class SettingsViewModel implements ViewModel {

  private static final Map<Integer, SimpleValueRange> ranges = new HashMap<>();
  static {
    ranges.put(4, new SimpleValueRange(0., 200000.));
    ranges.put(5, new SimpleValueRange(0., 200000.));
    ranges.put(6, new SimpleValueRange(0., 200000.));
    ranges.put(7, new SimpleValueRange(0., 600000.));
    ranges.put(8, new SimpleValueRange(0., 600000.));
    ranges.put(9, new SimpleValueRange(0., 600000.));
  }

  /**
   * Edited values; reach the machine only through the save methods and are overwritten by
   * reloadMachineSettings.
   */
  private final ObjectProperty<TemperatureUnit> temperatureUnit = new SimpleObjectProperty<>();
  private final ObjectProperty<FanLevel> fanSpeed = new SimpleObjectProperty<>();
  /**
   * Edited stay-warm minutes, compared with the EEPROM value as an int.
   */
  private final IntegerProperty starWarmMinutes = new SimpleIntegerProperty();

  private final BooleanProperty machineSettingDifferent = new SimpleBooleanProperty();
  private final BooleanProperty machineSettingsAllowed = new SimpleBooleanProperty();

  /**
   * Together, -1 and NaN mean no direct input is pending; setSettingsFromDirectInput puts them
   * back after starting its operation.
   */
  private final IntegerProperty directInputId = new SimpleIntegerProperty(-1);
  private final DoubleProperty directInputValue = new SimpleDoubleProperty(Double.NaN);

  private final LocalSettingsModel localSettingsModel;
  private final UserSettingsModel userSettingsModel;
  private final MachineModel machineModel;
  private final MachineStatusModel machineStatusModel;
  private final ApplicationLimits applicationLimits;

  @Inject
  public SettingsViewModel(LocalSettingsModel localSettingsModel,
                           UserSettingsModel userSettingsModel,
                           MachineModel machineModel,
                           MachineStatusModel machineStatusModel,
                           ApplicationLimits applicationLimits
  ) {
    this.localSettingsModel = localSettingsModel;
    this.userSettingsModel = userSettingsModel;
    this.machineModel = machineModel;
    this.machineStatusModel = machineStatusModel;
    this.applicationLimits = applicationLimits;
  }

  @FXML
  public void initialize() {
    // True when no EEPROM settings are loaded or any edited value differs. Example: EEPROM
    // stay-warm 30 and field 45 gives 30 != 45, so true; after a reload sets the field to 30 it
    // turns false, provided unit and fan also match. Unit and fan are compared with !=, that is,
    // by identity.
    machineSettingDifferent.bind(
        EasyBind.combine(eepromSettingsProperty(), temperatureUnit, fanSpeed, starWarmMinutes,
                         (settings, unit, fan, minutes) ->
              settings == null ||
              settings.stayWarmMinutes() != minutes.intValue() ||
              settings.fanLevel() != fan ||
              settings.temperatureUnit() != unit)
    );

    // Each time the machine model publishes new EEPROM settings, the edited values are replaced,
    // discarding any unsaved edits.
    EasyBind.subscribe(eepromSettingsProperty(), settings -> reloadMachineSettings());

    // A null machine state maps to false, as does every state other than IDLE.
    machineSettingsAllowed.bind(EasyBind.map(machineStatusModel.stateProperty(), state -> state == CureMachineState.IDLE));
  }

  /**
   * With no settings loaded the fields are left untouched, and the difference flag stays true
   * through its null branch.
   */
  public void reloadMachineSettings() {
    CureMachineEepromSettings settings = eepromSettingsProperty().get();
    if (settings != null) {
      temperatureUnit.set(settings.temperatureUnit());
      starWarmMinutes.set(settings.stayWarmMinutes());
      fanSpeed.set(settings.fanLevel());
    }
  }

  public void resetApplicationSettings() { userSettingsModel.resetSettings(); }

  /**
   * Runs the machine's EEPROM reset operation; onSuccess is never called when no machine is
   * present.
   */
  public void resetMachineSettings(Runnable onSuccess) {
    startMachineOperation(CureMachine::resetEepromOperation, onSuccess);
  }

  /**
   * Writes the unit, fan level and stay-warm minutes the fields show to the machine. Does nothing when no machine is
   * present.
   */
  public void saveMachineSettings(Runnable onSuccess) {
    if(machineModel.getMachine() != null) {
      // Three operations are started in order: unit, fan level, then stay-warm minutes. Only the
      // last one gets onSuccess, so the callback reports that write alone; the first two start
      // without a callback.
      saveTemperatureUnit(temperatureUnit.get());
      saveFanLevelSetting(fanSpeed.get());
      startMachineOperation(machine -> machine.updateStayWarmMinutes(starWarmMinutes.get()), onSuccess);
    }
  }

  /**
   * The machine is looked up again here, so with no machine the method does nothing and onSuccess
   * never runs. The success handler is set before start so it is already in place when the
   * operation ends.
   */
  private void startMachineOperation(Function<CureMachine, CureMachineOperation> operationOf, Runnable onSuccess) {
    if(machineModel.getMachine() != null) {
      CureMachineOperation operation = operationOf.apply(machineModel.getMachine());
      operation.setOnSuccess(FxUtil.fx(onSuccess));
      operation.start();
    }
  }

  /**
   * Choosing a new id clears any value entered for the previous id.
   */
  public void setDirectInputId(int id) {
    directInputId.set(id);
    setDirectInputValue(Double.NaN);
  }

  public void setDirectInputValue(double value) {
    directInputValue.set(value);
  }

  /**
   * The id and value are read before the operation is built, then reset to -1 and NaN right after
   * start rather than on success.
   */
  public void setSettingsFromDirectInput(Runnable onSuccess) {
    if(machineModel.getMachine() != null) {
      int id = directInputId.get();
      double value = directInputValue.get();
      CureMachineOperation operation = machineModel.getMachine().updateSettingFromDirectInput(id, value);
      operation.setOnSuccess(FxUtil.fx(onSuccess));
      operation.start();
      directInputId.set(-1);
      directInputValue.set(Double.NaN);
    }
  }

  public void saveUserSettings() {
    userSettingsModel.saveSettings();
  }

  public void saveLocalSettings() { localSettingsModel.saveSettings(); }

  /**
   * Requires a current machine, because getMachine() is dereferenced directly; the operation is
   * started with no success callback.
   */
  public void saveFanLevelSetting(FanLevel level) {
    machineModel.getMachine().updateFanLevelSetting(level).start();
  }

  /**
   * Same precondition as the fan level write: a current machine must be present.
   */
  public void saveTemperatureUnit(TemperatureUnit unit) {
    machineModel.getMachine().updateTemperatureUnit(unit).start();
  }

  /**
   * Also requires a current machine; unlike saveMachineSettings it does not take a success
   * callback.
   */
  public void saveStayWarmMinutes(int minutes) {
    machineModel.getMachine().updateStayWarmMinutes(minutes).start();
  }

  public ObjectProperty<VirtualInputManager.Mode> virtualInputModeProperty() {
    return localSettingsModel.virtualInputModeProperty();
  }

  public ObjectProperty<FanLevel> fanSpeedProperty() { return fanSpeed; }

  public ObjectProperty<CureMachineEepromSettings> eepromSettingsProperty() {
    return machineModel.eepromSettingsProperty();
  }

  public ObjectProperty<TemperatureUnit> temperatureUnitProperty() {
    return temperatureUnit;
  }

  public IntegerProperty starWarmMinutesProperty() { return starWarmMinutes; }

  public BooleanProperty machineSettingDifferentProperty() {
    return machineSettingDifferent;
  }

  public BooleanProperty machineSettingsAllowedProperty() {
    return machineSettingsAllowed;
  }

  public ReadOnlyIntegerProperty directInputIdProperty() { return directInputId; }

  public ReadOnlyDoubleProperty directInputValueProperty() { return directInputValue; }

  /**
   * Range comes from the application limits configuration, not from the machine.
   */
  public SimpleValueRange stayWarmMinutesLimits() { return applicationLimits.stayWarmMinutesLimits(); }

  public Event<Void> onMachineEepromResetSuccessEvent() { return machineModel.onMachineEepromResetSuccessEvent(); }
}
