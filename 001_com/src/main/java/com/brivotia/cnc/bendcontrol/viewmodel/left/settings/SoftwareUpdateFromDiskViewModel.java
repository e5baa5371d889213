/*
 * Lets the user pick an update file from disk and hands its path to SoftwareUpdateService. The
 * service's progress events are copied into two properties the view can bind. initialize()
 * subscribes to those events through subscribeFXThread. updateFromDisk() opens a file chooser,
 * waits for it to close and starts the update with the chosen path. Success and failure events and
 * the log message are passed through from the service unchanged.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.settings;

import com.brivotia.cnc.bendcontrol.service.impl.SoftwareUpdateService;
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
     * Last reported progress and step, written only by the progress subscription.
     */
    private final DoubleProperty progress = new SimpleDoubleProperty();
    private final ObjectProperty<UpdateStep> currentStep = new SimpleObjectProperty<>();

    @Inject
    public SoftwareUpdateFromDiskViewModel(SoftwareUpdateService softwareUpdateService) {
        this.softwareUpdateService = softwareUpdateService;
    }

    @FXML
    public void initialize() {
        initListeners();
    }

    /**
     * Both properties are set from the same event, so the shown step always belongs to the shown
     * progress value.
     */
    private void initListeners() {
        softwareUpdateService.onProgress().subscribeFXThread(eventData -> {
            progress.set(eventData.progress());
            currentStep.set(eventData.updateStep());
        });
    }

    /**
     * Closing the chooser without a choice yields null. That case is logged as a warning and no
     * update is started.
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

    public ReadOnlyDoubleProperty progressProperty() {
        return progress;
    }

    public ReadOnlyObjectProperty<UpdateStep> currentStepProperty() {
        return currentStep;
    }

    public Event<Void> onSuccessfulUpdate() {
        return softwareUpdateService.onSuccess();
    }

    public Event<Void> onFailedUpdate() {
        return softwareUpdateService.onFailure();
    }

    public ReadOnlyStringProperty logMessageProperty() {
        return softwareUpdateService.getLogMessage();
    }

    /**
     * The extension pattern comes from the service, so only files matching its filter are offered.
     * The dialog opens in the user's home directory.
     */
    private File selectFile() {
        String softwareNameFilter = softwareUpdateService.getSoftwareNameFilter();
        String softwareNameDescription = "Runnable JAR file";
        FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter runnableJarFile = new FileChooser.ExtensionFilter(softwareNameDescription, softwareNameFilter);
        fileChooser.getExtensionFilters().addAll(runnableJarFile);
        fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
        fileChooser.setInitialFileName("");
        fileChooser.setTitle("Update Software From USB drive");
        // showOpenDialog with a null owner blocks until the dialog closes, then returns the chosen
        // file or null.
        return fileChooser.showOpenDialog(null);
    }
}
