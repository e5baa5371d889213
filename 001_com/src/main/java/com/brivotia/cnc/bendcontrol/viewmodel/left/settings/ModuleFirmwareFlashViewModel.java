/*
 * Lets the operator pick a back gauge module firmware file and passes its path to the module
 * firmware update model, while exposing that model's flashing progress to a view. Progress events
 * received after initialize are copied into the local progress and step properties. Success and
 * failure events, the log message and the busy flag come straight from the injected models. The
 * device name is read from the back gauge model.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.settings;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.update.ModuleFirmwareUpdateModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateStep;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import java.io.File;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;
import javafx.stage.FileChooser;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ViewModel for flashing the module firmware from a file on a USB flash drive.
 */
public class ModuleFirmwareFlashViewModel implements ViewModel {

    private static final Logger LOGGER = LogManager.getLogger(ModuleFirmwareFlashViewModel.class);

    // file name filter
    static final String MODULE_FIRMWARE_NAME_FILTER = "*backgauge*.hex";
    /**
     * Latest progress value from the module update model; 0.0 until the first event arrives.
     */
    private final DoubleProperty progress = new SimpleDoubleProperty();
    /**
     * Null until the first progress event; the listener writes it after progress.
     */
    private final ObjectProperty<UpdateStep> currentStep = new SimpleObjectProperty<>();
    private final ModuleFirmwareUpdateModel moduleFirmwareUpdateModel;
    private final RemoteSettingsModel remoteSettingsModel;
    private final BackGaugeModel backGaugeModel;
    private final BusyModel busyModel;



    @Inject
    public ModuleFirmwareFlashViewModel(ModuleFirmwareUpdateModel moduleFirmwareUpdateModel,
                                        RemoteSettingsModel remoteSettingsModel,
                                        BackGaugeModel backGaugeModel,
                                        BusyModel busyModel) {
        this.moduleFirmwareUpdateModel = moduleFirmwareUpdateModel;
        this.remoteSettingsModel = remoteSettingsModel;
        this.backGaugeModel = backGaugeModel;
        this.busyModel = busyModel;
    }

    @FXML
    public void initialize() {
        initListeners();
    }

    private void initListeners() {
        // Both properties are overwritten on every event, so only the most recent one is visible.
        moduleFirmwareUpdateModel.onFlashingProgress().subscribeFXThread(eventData -> {
            progress.set(eventData.progress());
            currentStep.set(eventData.updateStep());
        });

    }

    public void flashModuleFirmware() {

        // Blocks in the file dialog until the user confirms or cancels.
        File file = selectFile(MODULE_FIRMWARE_NAME_FILTER);
        // Null means the dialog was cancelled, so nothing is flashed and only a warning is logged.
        if (file == null) {
            LOGGER.warn("Firmware file for module was not selected.");
            return;
        }

        LOGGER.info("Firmware file {} for module was selected.", file.getAbsolutePath());
        // The result is reported later through onSuccessfulUpdate or onFailedUpdate, each carrying
        // a Device.
        moduleFirmwareUpdateModel.flashModuleFirmware(file.toPath());
    }

    public Event<Device> onSuccessfulUpdate() {
        return moduleFirmwareUpdateModel.onSuccessfulFlashing();
    }

    public Event<Device> onFailedUpdate() {
        return moduleFirmwareUpdateModel.onFailedFlashing();
    }

    public DoubleProperty progressProperty() {
        return progress;
    }

    public ObjectProperty<UpdateStep> updateStepProperty() {
        return currentStep;
    }

    public String deviceName() {
        // Reads the name through the back gauge model's machine, device and properties, with no
        // null checks along the way.
        return backGaugeModel.getMachine().getDevice().properties().getName();
    }

    public boolean internetConnectionAvailable() {
        return remoteSettingsModel.internetConnectionAvailable();
    }

    /**
     * Declared as a writable StringProperty, so callers can change the text the model holds as
     * well as observe it.
     */
    public StringProperty logMessageProperty() {
        return moduleFirmwareUpdateModel.flashingLogMessageProperty();
    }

    public ReadOnlyBooleanProperty actionPreventedProperty() {
        return busyModel.busyProperty();

    }

    /**
     * The pattern "*backgauge*.hex" admits a name such as "left_backgauge.hex" but hides
     * "backgauge.bin". The dialog has no owner window and opens in the user's home directory.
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
        fileChooser.setTitle("Update Module Firmware From USB drive");

        return fileChooser.showOpenDialog(null);
    }

}
