/*
 * Lets the user pick a software package from disk and passes it to SoftwareUpdateService,
 * mirroring the service's progress events into read-only properties for the view. initialize
 * attaches the listener that copies progress and step from each event, so until it runs both keep
 * their defaults of 0 and null. Success and failure events and the log message come straight from
 * the service. The chooser's filter pattern is read from the service each time the dialog opens.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.settings;

import com.brivotia.cnc.curecontrol.CureControl;
import com.brivotia.cnc.curecontrol.service.impl.SoftwareUpdateService;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateProgressEventData;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateStep;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import java.io.File;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.stage.FileChooser;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SoftwareUpdateFromDiskViewModel implements ViewModel {

  private static final Logger LOGGER = LogManager.getLogger(SoftwareUpdateFromDiskViewModel.class);

  private final SoftwareUpdateService softwareUpdateService;

  /**
   * Progress from the latest service event; 0 until the first one arrives.
   */
  private final DoubleProperty progress = new SimpleDoubleProperty();
  /**
   * Step reported with the same event as the progress value; null before any event.
   */
  private final ObjectProperty<UpdateStep> currentStep = new SimpleObjectProperty<>();

  @Inject
  public SoftwareUpdateFromDiskViewModel(SoftwareUpdateService softwareUpdateService) {
    this.softwareUpdateService = softwareUpdateService;
  }

  @FXML
  public void initialize() {
    initListeners();
  }

  private void initListeners() {
    // Both properties are set from the same event, so the step and progress shown always belong
    // together.
    softwareUpdateService.onProgress()
        .subscribeFXThread((UpdateProgressEventData eventData) -> {
          progress.set(eventData.progress());
          currentStep.set(eventData.updateStep());
        });
  }

  /**
   * Blocks on the chooser dialog; a cancelled dialog gives null, which is logged and ends the call
   * without starting an update.
   */
  public void updateFromDisk() {
    File file = selectFile();
    if (file == null) {
      LOGGER.warn("Software file for update was not selected. Exiting the software update from file procedure.");
      return;
    }

    LOGGER.info("Software file {} for updating from disk was selected.", file.getAbsolutePath());
    softwareUpdateService.updateSoftwareFromPath(file.toPath());
  }

  /**
   * Exposed read-only, so only the progress listener can change these values.
   */
  public ReadOnlyDoubleProperty progressProperty() { return progress; }
  public ReadOnlyObjectProperty<UpdateStep> currentStepProperty() { return currentStep; }

  public Event<Void> onSuccessfulUpdate() { return softwareUpdateService.onSuccess(); }
  public Event<Void> onFailedUpdate() { return softwareUpdateService.onFailure(); }

  public ReadOnlyStringProperty logMessageProperty() { return softwareUpdateService.getLogMessage(); }

  /**
   * The filter's description is fixed text, but its pattern comes from the service. The chooser
   * opens in the application root directory and is shown with no owner window.
   */
  private File selectFile() {
    String softwareNameFilter = softwareUpdateService.getSoftwareNameFilter();
    String softwareNameDescription = "Runnable JAR file";

    FileChooser fileChooser = new FileChooser();
    FileChooser.ExtensionFilter runnableJarFile =
        new FileChooser.ExtensionFilter(softwareNameDescription, softwareNameFilter);

    fileChooser.getExtensionFilters().addAll(runnableJarFile);
    fileChooser.setInitialDirectory(new File(CureControl.getRootDirectory()));
    fileChooser.setInitialFileName("");
    fileChooser.setTitle("Update Software From USB drive");

    return fileChooser.showOpenDialog(null);
  }
}
