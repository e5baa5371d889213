/*
 * Drives a firmware update dialog. It starts the update through FirmwareUpdateManager and copies
 * that manager's progress events into two local properties a view can bind to. It also forwards
 * the success and failure events, the latest firmware version, the required-update flag and
 * internet availability. The progress and step properties change only after initialize has
 * subscribed to the progress event; until then they hold 0.0 and null. The device name is read
 * from MachineManager on each request.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import com.brivotia.cnc.core.firmware.FirmwareUpdateProgressEventData;
import com.brivotia.cnc.core.firmware.FirmwareUpdateStep;
import com.brivotia.cnc.cutcontrol.manager.RemoteSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.FirmwareUpdateManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class FirmwareUpdateViewModel implements ViewModel {

    private final FirmwareUpdateManager firmwareUpdateManager;
    private final RemoteSettingsManager remoteSettingsManager;
    private final MachineManager machineManager;
    private final DoubleProperty progress = new SimpleDoubleProperty();
    private final ObjectProperty<FirmwareUpdateStep> currentStep = new SimpleObjectProperty<>();

    @Inject
    public FirmwareUpdateViewModel(
            FirmwareUpdateManager firmwareUpdateManager,
            RemoteSettingsManager remoteSettingsManager,
            MachineManager machineManager
    ) {
        this.firmwareUpdateManager = firmwareUpdateManager;
        this.remoteSettingsManager = remoteSettingsManager;
        this.machineManager = machineManager;
    }

    @FXML
    public void initialize() {
        initListeners();
    }

    private void initListeners() {
        // Each progress event overwrites both properties, progress first and then the step. A
        // listener on progress can therefore briefly see the previous step.
        firmwareUpdateManager.onProgressUpdate().subscribeFXThread((FirmwareUpdateProgressEventData eventData) -> {
            progress.set(eventData.getProgress());
            currentStep.set(eventData.getCurrentStep());
        });
    }

    public void updateMachineFirmware() {
        firmwareUpdateManager.updateMachineFirmware();
    }

    public Event<Device> onSuccessfulUpdate() {
        return firmwareUpdateManager.onSuccessfulUpdate();
    }

    public Event<Device> onFailedUpdate() {
        return firmwareUpdateManager.onFailedUpdate();
    }

    public DoubleProperty progressProperty() {
        return progress;
    }

    public ObjectProperty<FirmwareUpdateStep> updateStepProperty() {
        return currentStep;
    }

    public String latestFirmwareVersion() {
        return firmwareUpdateManager.latestFirmwareVersion();
    }

    public String deviceName() {
        // The chain getMachine, getDevice, properties must return a non-null object at every step
        // for this call to succeed. The name is read afresh on each call rather than cached.
        return machineManager.getMachine().getDevice().properties().getName();
    }

    public BooleanProperty machineUpdateRequiredProperty() {
        return firmwareUpdateManager.machineUpdateRequiredProperty();
    }

    public boolean internetConnectionAvailable() {
        return remoteSettingsManager.internetConnectionAvailable();
    }

}
