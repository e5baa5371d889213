/*
 * Adapts the module firmware update model for a toolbar view, in the same way as the machine
 * update view model, except that the device name comes from the back gauge model's machine. It
 * starts updates through updateModuleFirmware, republishes the success and failure events, and
 * copies each progress event into local progress and step properties once initialize() has
 * subscribed. The update-required flag, log message, latest version, internet availability and
 * busy flag are read from the injected models on each call.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.update.ModuleFirmwareUpdateModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
import com.brivotia.cnc.core.firmware.FirmwareUpdateStep;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class ModuleFirmwareUpdateViewModel implements ViewModel {

    /**
     * Source of every update command, result event, progress event and update property that this
     * class exposes.
     */
    private final ModuleFirmwareUpdateModel backGaugeFirmwareUpdateModel;
    private final RemoteSettingsModel remoteSettingsModel;
    private final BackGaugeModel backGaugeModel;
    /**
     * Last reported progress; it keeps the default 0.0 until an event arrives after initialize().
     */
    private final DoubleProperty progress = new SimpleDoubleProperty();
    /**
     * Step from the last progress event; it is null before the first one.
     */
    private final ObjectProperty<FirmwareUpdateStep> currentStep = new SimpleObjectProperty<>();
    private final BusyModel busyModel;

    @Inject
    public ModuleFirmwareUpdateViewModel(ModuleFirmwareUpdateModel backGaugeFirmwareUpdateModel,
                                         RemoteSettingsModel remoteSettingsModel,
                                         BackGaugeModel backGaugeModel,
                                         BusyModel busyModel) {
        this.backGaugeFirmwareUpdateModel = backGaugeFirmwareUpdateModel;
        this.remoteSettingsModel = remoteSettingsModel;
        this.backGaugeModel = backGaugeModel;
        this.busyModel = busyModel;
    }

    @FXML
    public void initialize() {
        initListeners();
    }

    private void initListeners() {
        // Progress is set before the step for each event, so a listener that watches only progress
        // may still see the old step.
        backGaugeFirmwareUpdateModel.onUpdatingProgress().subscribeFXThread(eventData -> {
            progress.set(eventData.getProgress());
            currentStep.set(eventData.getCurrentStep());
        });
    }

    public void updateModuleFirmware() {
        backGaugeFirmwareUpdateModel.updateModuleFirmware();
    }

    public Event<Device> onSuccessfulUpdate() {
        return backGaugeFirmwareUpdateModel.onSuccessfulUpdate();
    }

    public Event<Device> onFailedUpdate() {
        return backGaugeFirmwareUpdateModel.onFailedUpdate();
    }

    public DoubleProperty progressProperty() {
        return progress;
    }

    public ObjectProperty<FirmwareUpdateStep> updateStepProperty() {
        return currentStep;
    }

    public String latestFirmwareVersion() {
        return backGaugeFirmwareUpdateModel.latestFirmwareVersion();
    }

    public String deviceName() {
        // Needs the back gauge model to hold a machine that has a device, because a null machine
        // or device in this chain throws NullPointerException.
        return backGaugeModel.getMachine().getDevice().properties().getName();
    }

    public BooleanProperty moduleUpdateRequiredProperty() {
        // Returns the model's writable property itself, so setting it from the view changes the
        // model's flag.
        return backGaugeFirmwareUpdateModel.updateRequiredProperty();
    }

    public boolean internetConnectionAvailable() {
        return remoteSettingsModel.internetConnectionAvailable();
    }

    public StringProperty logMessageProperty() {
        return backGaugeFirmwareUpdateModel.updateLogMessageProperty();
    }

    public ReadOnlyBooleanProperty actionPreventedProperty() {
        // Read-only access to the shared busy flag, which lets the view block the update action
        // without being able to reset the flag.
        return busyModel.busyProperty();
    }
}
