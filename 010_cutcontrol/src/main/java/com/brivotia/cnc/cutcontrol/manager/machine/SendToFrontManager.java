/*
 * Keeps the configured send-to-front location in inches and a live delta from the current machine
 * position to that location, and starts the send-to-front operation on request. The location
 * tracks the local settings property. The delta is recomputed whenever either the machine position
 * or the location changes.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

/*
 * Simple class to facilitate the send-to-front operation but also expose the position delta between
 * current tool position and the send to front position.
 */
@Singleton
public class SendToFrontManager {
  private final ObjectProperty<UnitPosition> sendToFrontLocation = new SimpleObjectProperty<>();
  private final ObjectProperty<UnitPosition> sendToFrontDelta = new SimpleObjectProperty<>();

  private final MachineManager machineManager;
  private final MachineStatusManager machineStatusManager;
  private final LocalSettingsManager localSettingsManager;

  @Inject
  public SendToFrontManager(MachineManager machineManager, MachineStatusManager machineStatusManager,
      LocalSettingsManager localSettingsManager) {
    this.machineManager = machineManager;
    this.machineStatusManager = machineStatusManager;
    this.localSettingsManager = localSettingsManager;
    initialize();
  }

  private void initialize() {
    // Converted to inches here so that both the delta and the coordinates sent to the machine are
    // in inches, whatever unit the setting is stored in.
    sendToFrontLocation.bind(
        EasyBind.map(localSettingsManager.sendToFrontLocationProperty(), UnitPosition::toInches));

    // The delta is location minus position, converted again to inches: for a location of (10, 5,
    // 0) and a machine position of (2, 1, -1) inches it is (8, 4, 1).
    sendToFrontDelta.bind(
        EasyBind.combine(
            machineStatusManager.machinePositionProperty(),
            sendToFrontLocation,
            (machinePosition, sendToFrontLocation) ->
                sendToFrontLocation.subtract(machinePosition).toInches()));
  }

  public void sendToolToFront() {
    // Reads the bound inch location, so the operation receives plain inch numbers for X, Y and Z
    // before start() is called on it.
    UnitPosition location = getSendToFrontLocation();

    machineManager.getMachine()
        .sendToFrontOperation(location.getX(), location.getY(), location.getZ())
        .start();
  }

  public UnitPosition getSendToFrontLocation() {
    return sendToFrontLocation.get();
  }

  public UnitPosition getSendToFrontDelta() {
    return sendToFrontDelta.get();
  }
}
