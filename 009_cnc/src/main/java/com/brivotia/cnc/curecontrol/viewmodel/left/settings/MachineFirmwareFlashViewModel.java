/*
 * Lets the user pick a machine firmware image from disk and hands it to the firmware update model
 * for flashing, while mirroring that model's progress events into properties a view can bind. Each
 * flashing progress event sets both the progress value and the current step, so the two always
 * describe the same event. Success and failure events and the log message are passed straight
 * through from the update model. The progress listener is attached only in initialize, so until it
 * runs the properties keep their defaults of 0 and null. The busy model's flag is exposed
 * read-only as the action-prevented property.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.settings;

import com.brivotia.cnc.curecontrol.CureControl;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.execution.BusyModel;
import com.brivotia.cnc.curecontrol.model.update.MachineFirmwareUpdateModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateProgressEventData;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateStep;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import java.io.File;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.stage.FileChooser;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MachineFirmwareFlashViewModel implements ViewModel {

  private static final Logger LOGGER = LogManager.getLogger(MachineFirmwareFlashViewModel.class);

  /**
   * Used as the pattern of the chooser's only filter, so only files whose names contain "machine"
   * and end in ".bin" are listed.
   */
  private static final String MACHINE_FIRMWARE_NAME_FILTER = "*machine*.bin";

  /**
   * Last progress value taken from a flashing event; stays 0 until the first event arrives.
   */
  private final DoubleProperty progress = new SimpleDoubleProperty();
  /**
   * Step reported with the same event as the progress value; null before any event.
   */
  private final ObjectProperty<UpdateStep> currentStep = new SimpleObjectProperty<>();

  private final MachineFirmwareUpdateModel machineFirmwareUpdateModel;
  private final RemoteSettingsModel remoteSettingsModel;
  private final MachineModel machineModel;
  private final BusyModel busyModel;

  @Inject
  public MachineFirmwareFlashViewModel(
      MachineFirmwareUpdateModel machineFirmwareUpdateModel,
      RemoteSettingsModel remoteSettingsModel,
      MachineModel machineModel,
      BusyModel busyModel
  ) {
    this.machineFirmwareUpdateModel = machineFirmwareUpdateModel;
    this.remoteSettingsModel = remoteSettingsModel;
    this.machineModel = machineModel;
    this.busyModel = busyModel;
  }

  @FXML
  public void initialize() {
    initListeners();
  }

  private void initListeners() {
    // The listener is registered through subscribeFXThread and copies both fields of every event,
    // so a later event always overwrites the earlier progress and step.
    machineFirmwareUpdateModel.onFlashingProgress()
        .subscribeFXThread((UpdateProgressEventData eventData) -> {
          progress.set(eventData.progress());
          currentStep.set(eventData.updateStep());
        });
  }

  /**
   * Blocks on the chooser dialog, then starts flashing through the update model with the file as a
   * Path. A cancelled dialog returns null, which is logged and ends the call without touching the
   * update model.
   */
  public void flashMachineFirmware() {
    File file = selectFile(MACHINE_FIRMWARE_NAME_FILTER);
    if (file == null) {
      LOGGER.warn("Firmware file for machine was not selected. Exiting the firmware update from file procedure.");
      return;
    }

    LOGGER.info("Firmware file {} for machine was selected.", file.getAbsolutePath());
    machineFirmwareUpdateModel.flashMachineFirmware(file.toPath());
  }

  public Event<Device> onSuccessfulUpdate() { return machineFirmwareUpdateModel.onSuccessfulFlashing(); }
  public Event<Device> onFailedUpdate() { return machineFirmwareUpdateModel.onFailedFlashing(); }

  public DoubleProperty progressProperty() { return progress; }
  public ObjectProperty<UpdateStep> updateStepProperty() { return currentStep; }

  /**
   * Read through the machine model at call time rather than held as a property, so a view showing
   * it will not follow a later change of machine.
   */
  public String deviceName() { return machineModel.getMachine().getDevice().properties().getName(); }

  public boolean internetConnectionAvailable() { return remoteSettingsModel.internetConnectionAvailable(); }

  public ReadOnlyStringProperty logMessageProperty()
      { return machineFirmwareUpdateModel.flashingLogMessageProperty(); }

  public ReadOnlyBooleanProperty actionPreventedProperty() { return busyModel.busyProperty(); }

  /**
   * The argument is used as the filter's glob pattern, not as a bare extension. The chooser opens
   * in the application root directory and is shown with no owner window; showOpenDialog returns
   * null if the user cancels.
   */
  private File selectFile(String extension) {
    FileChooser fileChooser = new FileChooser();
    fileChooser.getExtensionFilters().addAll(
        new FileChooser.ExtensionFilter("Firmware file", extension));

    fileChooser.setInitialDirectory(new File(CureControl.getRootDirectory()));
    fileChooser.setInitialFileName("");
    fileChooser.setTitle("Update Machine Firmware From USB drive");

    return fileChooser.showOpenDialog(null);
  }
}
