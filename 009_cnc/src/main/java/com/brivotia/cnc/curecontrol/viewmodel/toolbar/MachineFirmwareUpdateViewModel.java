/*
 * Connects the machine firmware update dialog to MachineFirmwareUpdateModel. After initialize(),
 * each progress event from the model is copied into the local progress and currentStep properties.
 * updateMachineFirmware() starts the update, and success or failure arrives through the model's
 * events carrying the Device. The latest firmware version, the required-update flag, internet
 * availability, the log message and the connected device's name are read from the models on each
 * call. BusyModel's busy flag tells the view when the update action is blocked.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.core.firmware.FirmwareUpdateProgressEventData;
import com.brivotia.cnc.core.firmware.FirmwareUpdateStep;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.execution.BusyModel;
import com.brivotia.cnc.curecontrol.model.update.MachineFirmwareUpdateModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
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

public class MachineFirmwareUpdateViewModel implements ViewModel {

    /**
     * Stays at 0.0 until the first progress event after initialize().
     */
    private final DoubleProperty progress = new SimpleDoubleProperty();
    private final ObjectProperty<FirmwareUpdateStep> currentStep = new SimpleObjectProperty<>();

    private final MachineFirmwareUpdateModel machineFirmwareUpdateModel;
    private final RemoteSettingsModel remoteSettingsModel;
    private final MachineModel machineModel;
    private final BusyModel busyModel;

    /* ======================== CONSTRUCTOR ======================== */

    @Inject
    public MachineFirmwareUpdateViewModel(MachineFirmwareUpdateModel machineFirmwareUpdateModel,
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
        machineFirmwareUpdateModel.onUpdatingProgress()
                .subscribeFXThread(data -> {
                    // The cast expects every payload to be FirmwareUpdateProgressEventData; any
                    // other type throws ClassCastException inside the handler. Progress is set
                    // before the step.
                    var eventData = (FirmwareUpdateProgressEventData) data;
                    progress.set(eventData.getProgress());
                    currentStep.set(eventData.getCurrentStep());
                });
    }

    /* ======================== METHODS ======================== */

    public void updateMachineFirmware() {
        machineFirmwareUpdateModel.updateMachineFirmware();
    }

    /* ======================== EVENTS ======================== */

    public Event<Device> onSuccessfulUpdate() {
        return machineFirmwareUpdateModel.onSuccessfulUpdate();
    }

    public Event<Device> onFailedUpdate() {
        return machineFirmwareUpdateModel.onFailedUpdate();
    }

    /**
     * Unlike ApplicationUpdateViewModel, this returns the writable property. A value set by the
     * view lasts only until the next progress event overwrites it.
     */
    public DoubleProperty progressProperty() {
        return progress;
    }

    public ObjectProperty<FirmwareUpdateStep> updateStepProperty() {
        return currentStep;
    }

    /* ======================== ACCESSORS ======================== */

    public String latestFirmwareVersion() {
        return machineFirmwareUpdateModel.latestFirmwareVersion();
    }

    public String deviceName() {
        // Reads the name through the machine currently held by MachineModel, so the result depends
        // on a machine being connected when this is called.
        return machineModel.getMachine().getDevice().properties().getName();
    }

    /**
     * The model's property is returned directly, so the view and the model share one
     * required-update flag.
     */
    public BooleanProperty machineUpdateRequiredProperty() { return machineFirmwareUpdateModel.updateRequiredProperty(); }

    public boolean internetConnectionAvailable() {
        return remoteSettingsModel.internetConnectionAvailable();
    }

    public StringProperty logMessageProperty() {
        return machineFirmwareUpdateModel.updateLogMessageProperty();
    }

    public ReadOnlyBooleanProperty actionPreventedProperty() {
        return busyModel.busyProperty();
    }
}
