/*
 * Derives the current CNC platform from the connected device. The platform id is taken from the
 * device metadata and looked up in the remote settings platform map. Both values are bindings
 * driven by MachineModel's device property.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.machines.firecontrol.config.json.CncPlatform;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

/**
 * The PlatformModel class stores information about the current CNC platform.
 */
public class PlatformModel {
  private final StringProperty currentPlatformId = new SimpleStringProperty();
  private final ObjectProperty<CncPlatform> currentPlatform = new SimpleObjectProperty<>();

  private final MachineModel machineModel;
  private final RemoteSettingsModel remoteSettingsModel;

  @Inject
  public PlatformModel(final MachineModel machineModel, final RemoteSettingsModel remoteSettingsModel) {
    this.machineModel = machineModel;
    this.remoteSettingsModel = remoteSettingsModel;
    initialize();
  }

  private void initialize() {
    initBindings();
  }

  private void initBindings() {
    // Both steps go through BindUtils.mapNullable, so the id follows each change of the device.
    currentPlatformId.bind(BindUtils.mapNullable(machineModel.deviceProperty(),
        device -> device.getMetadata().getPlatformId()));
    // The lookup depends on the id, so it runs again whenever the id changes.
    currentPlatform.bind(BindUtils.mapNullable(currentPlatformId,
        s -> remoteSettingsModel.getPlatforms().get(s)));
  }

  public CncPlatform getCurrentPlatform() {
    return currentPlatform.get();
  }

  /**
   * Handed out as a writable property type, but it is bound, so calling set on it would throw.
   */
  public ObjectProperty<CncPlatform> currentPlatformProperty() {
    return currentPlatform;
  }
}
