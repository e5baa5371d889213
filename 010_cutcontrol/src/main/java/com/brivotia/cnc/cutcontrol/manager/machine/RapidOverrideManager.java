/*
 * Exposes the reported rapid override percentage as an integer property and sends fixed 25, 50 or
 * 100 percent rapid override commands to the machine. The setters never write
 * currentRapidOverride. It changes only when a later status reports new overrides through
 * MachineStatusManager, and it reads 100 while no status exists.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.expcore.grbl.GrblOverrides;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

/*
 * Simple class to facilitate setting discrete rapid speed override values.
 */
@Singleton
public class RapidOverrideManager {
  private final IntegerProperty currentRapidOverride = new SimpleIntegerProperty();

  private final MachineManager machineManager;
  private final MachineStatusManager machineStatusManager;

  @Inject
  public RapidOverrideManager(MachineManager machineManager, MachineStatusManager machineStatusManager) {
    this.machineManager = machineManager;
    this.machineStatusManager = machineStatusManager;
    initialize();
  }

  private void initialize() {
    currentRapidOverride.bind(
        EasyBind.map(machineStatusManager.overridesProperty(), GrblOverrides::rapidsOverride));
  }

  /**
   * Calls getMachine() with no null check, so a machine must be present whenever any of the three
   * setters runs.
   */
  public void setTo25() {
    machineManager.getMachine().rapidsOverride25();
  }

  public void setTo50() {
    machineManager.getMachine().rapidsOverride50();
  }

  public void setTo100() {
    machineManager.getMachine().rapidsOverride100();
  }

  public ReadOnlyIntegerProperty currentRapidOverrideProperty() {
    return currentRapidOverride;
  }
}
