/*
 * Lets the operator pick a press machine firmware file and hands its path to the machine firmware
 * update model, then mirrors that model's flashing state for a view. Once initialize has attached
 * the listener, each progress event updates the local progress and step properties. Until then
 * they hold 0.0 and null. Success and failure events, the log message and the busy flag are
 * returned straight from the injected models, so the view observes them directly.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.settings;

import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.update.MachineFirmwareUpdateModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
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

/**
 * ViewModel for flashing the machine firmware from a file on a USB flash drive.
 */
public class MachineFirmwareFlashViewModel implements ViewModel {

    private static final Logger LOGGER = LogManager.getLogger(MachineFirmwareFlashViewModel.class);

    // file name filter
    private static final String MACHINE_FIRMWARE_NAME_FILTER = "*machine*.bin";
    /**
     * Value from the latest progress event, written only by the listener in initListeners.
     */
    private final DoubleProperty progress = new SimpleDoubleProperty();
    /**
     * Set right after progress by the same event, so a listener on progress can still read the
     * previous step.
     */
    private final ObjectProperty<UpdateStep> currentStep = new SimpleObjectProperty<>();
    private final MachineFirmwareUpdateModel machineFirmwareUpdateModel;
    private final RemoteSettingsModel remoteSettingsModel;
    private final MachineModel machineModel;
    private final BusyModel busyModel;

    @Inject
    public MachineFirmwareFlashViewModel(MachineFirmwareUpdateModel machineFirmwareUpdateModel,
                                         RemoteSettingsModel remoteSettingsModel,
                                         MachineModel machineModel,
                                         BusyModel busyModel) {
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
        // Each call to initialize adds another subscription, so it should run once per view model.
        machineFirmwareUpdateModel.onFlashingProgress().subscribeFXThread(eventData -> {
            progress.set(eventData.progress());
            currentStep.set(eventData.updateStep());
        });
    }

    public void flashMachineFirmware() {

        // showOpenDialog blocks until the dialog closes, so this method returns only after the
        // user picks a file or cancels.
        File file = selectFile(MACHINE_FIRMWARE_NAME_FILTER);

        // A cancelled dialog yields null, so the procedure ends with a warning and the update
        // model is not called.
        if (file == null) {
            LOGGER.warn("Firmware file for machine was not selected. Exiting the firmware update from file procedure.");
            return;
        }

        LOGGER.info("Firmware file {} for machine was selected.", file.getAbsolutePath());
        // The outcome arrives later through the model's success, failure and progress events, not
        // as a return value.
        machineFirmwareUpdateModel.flashMachineFirmware(file.toPath());
    }

    public Event<Device> onSuccessfulUpdate() {
        return machineFirmwareUpdateModel.onSuccessfulFlashing();
    }

    public Event<Device> onFailedUpdate() {
        return machineFirmwareUpdateModel.onFailedFlashing();
    }

    public DoubleProperty progressProperty() {
        return progress;
    }

    public ObjectProperty<UpdateStep> updateStepProperty() {
        return currentStep;
    }

    /**
     * Walks from the machine to its device and properties without null checks, so a machine with a
     * device must be loaded first.
     */
    public String deviceName() {
        return machineModel.getMachine().getDevice().properties().getName();
    }

    public boolean internetConnectionAvailable() {
        return remoteSettingsModel.internetConnectionAvailable();
    }

    public ReadOnlyStringProperty logMessageProperty() {
        return machineFirmwareUpdateModel.flashingLogMessageProperty();
    }

    public ReadOnlyBooleanProperty actionPreventedProperty() {
        return busyModel.busyProperty();
    }

    /**
     * The parameter is a glob, not only an extension: "*machine*.bin" offers "main_machine_v2.bin"
     * but hides "machine.hex". Passing null opens the dialog without an owner window, starting in
     * the user's home directory.
     */
    private File selectFile(String extension) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("Firmware file", extension)
        );

        fileChooser.setInitialDirectory(
                new File(System.getProperty("user.home"))
        );
        fileChooser.setInitialFileName("");
        fileChooser.setTitle("Update Machine Firmware From USB drive");


        return fileChooser.showOpenDialog(null);
    }

}
