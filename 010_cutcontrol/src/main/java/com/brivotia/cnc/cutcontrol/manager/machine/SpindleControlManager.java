/*
 * Exposes the device's minimum and maximum spindle speeds and speed preset, and keeps a selected
 * spindle speed shared two-way with local settings. It starts spindle enable or disable operations
 * on the machine, and it reads whether the spindle is running from MachineStatusManager rather
 * than from any local state. A subscription on the selected speed resends the enable operation
 * whenever the speed changes while the spindle reports enabled, so the running speed follows the
 * selection.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.brivotia.cnc.expcore.utility.IntegerPreset;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SpindleControlManager {
  private final IntegerProperty minSpindleSpeed = new SimpleIntegerProperty();
  private final IntegerProperty maxSpindleSpeed = new SimpleIntegerProperty();
  private final ObjectProperty<IntegerPreset> spindleSpeedPreset = new SimpleObjectProperty<>();

  private final IntegerProperty spindleSpeed = new SimpleIntegerProperty();

  private final MachineStatusManager machineStatusManager;
  private final MachineManager machineManager;
  private final LocalSettingsManager localSettingsManager;

  @Inject
  public SpindleControlManager(MachineStatusManager machineStatusManager, MachineManager machineManager,
      LocalSettingsManager localSettingsManager) {
    this.machineStatusManager = machineStatusManager;
    this.machineManager = machineManager;
    this.localSettingsManager = localSettingsManager;
    initialize();
  }

  private void initialize() {
    initBindings();

    // Push speed changes to the machine while the spindle is running.
    EasyBind.subscribe(spindleSpeed, s -> {
      if (this.isSpindleEnabled()) {
        this.enableOrUpdateSpindle();
      }
    });
  }

  private void initBindings() {
    // Re-evaluated whenever machineProperty changes, reading "minSpindleSpeed" from the new
    // device's properties; the value is 0 while there is no machine, and max below works the same
    // way.
    minSpindleSpeed.bind(
        EasyBind.wrapNullable(machineManager.machineProperty())
            .map(machine -> machine.getDevice().properties().getInteger("minSpindleSpeed"))
            .orElse(0));

    maxSpindleSpeed.bind(
        EasyBind.wrapNullable(machineManager.machineProperty())
            .map(machine -> machine.getDevice().properties().getInteger("maxSpindleSpeed"))
            .orElse(0));

    // The cast throws ClassCastException if the device property holds anything other than an
    // IntegerPreset; with no machine, IntegerPreset.createDefault(5) is used instead.
    spindleSpeedPreset.bind(
        EasyBind.wrapNullable(machineManager.machineProperty())
            .map(machine -> (IntegerPreset) machine.getDevice().properties().getProperty("spindleSpeedPreset"))
            .orElse(IntegerPreset.createDefault(5)));

    // bindBidirectional first copies the settings value into spindleSpeed, and this happens before
    // the subscription in initialize is registered, so that copy is not seen as a change by it.
    spindleSpeed.bindBidirectional(localSettingsManager.spindleSpeedProperty());
  }

  /**
   * Decides from the last reported spindle state: if that state is on it disables, otherwise it
   * enables at the selected speed.
   */
  public void toggleSpindle() {
    if (isSpindleEnabled()) {
      disableSpindle();
    } else {
      enableOrUpdateSpindle();
    }
  }

  /**
   * The same operation both starts the spindle and changes the speed of a running one, always
   * using the current selected speed.
   */
  public void enableOrUpdateSpindle() {
    machineManager.getMachine().spindleEnableOperation(getSpindleSpeed()).start();
  }

  public void disableSpindle() {
    machineManager.getMachine().spindleDisableOperation().start();
  }

  public boolean isSpindleEnabled() {
    return machineStatusManager.isSpindleEnabled();
  }

  public ReadOnlyBooleanProperty spindleEnabledProperty() {
    return machineStatusManager.spindleEnabledProperty();
  }

  public int getSpindleSpeed() {
    return spindleSpeed.get();
  }

  public IntegerProperty spindleSpeedProperty() {
    return spindleSpeed;
  }

  /**
   * Writes through to the local settings property by way of the two-way binding, and while the
   * spindle reports enabled it also triggers an update to the machine; the value is not checked
   * against the minimum and maximum speeds.
   */
  public void setSpindleSpeed(int spindleSpeed) {
    this.spindleSpeed.set(spindleSpeed);
  }

  public int getMinSpindleSpeed() {
    return minSpindleSpeed.get();
  }

  public int getMaxSpindleSpeed() {
    return maxSpindleSpeed.get();
  }

  public IntegerPreset getSpindleSpeedPreset() {
    return spindleSpeedPreset.get();
  }

  public ReadOnlyObjectProperty<IntegerPreset> spindleSpeedPresetProperty() {
    return spindleSpeedPreset;
  }
}
