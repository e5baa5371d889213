/*
 * Adapts the machine firmware update model for a toolbar view. It forwards the start command and
 * the success and failure events, and copies each progress event into two local properties the
 * view can bind to. That copying starts only when initialize() subscribes, so progress reaches the
 * view only after initialize() has run. The update-required flag, log message, latest version,
 * internet availability and busy flag are not copied: each accessor returns what the injected
 * model returns at call time.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.update.MachineFirmwareUpdateModel;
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

public class MachineFirmwareUpdateViewModel implements ViewModel {

    /**
     * Source of the start command, both result events, the progress stream and the update-related
     * properties used below.
     */
    private final MachineFirmwareUpdateModel machineFirmwareUpdateModel;
    private final RemoteSettingsModel remoteSettingsModel;
    private final MachineModel machineModel;
    /**
     * Last reported progress; it stays at the default 0.0 until the first progress event arrives
     * after initialize().
     */
    private final DoubleProperty progress = new SimpleDoubleProperty();
    /**
     * Step named by the last progress event; it is null until such an event arrives.
     */
    private final ObjectProperty<FirmwareUpdateStep> currentStep = new SimpleObjectProperty<>();
    private final BusyModel busyModel;

    @Inject
    public MachineFirmwareUpdateViewModel(MachineFirmwareUpdateModel machineFirmwareUpdateModel,
                                          RemoteSettingsModel remoteSettingsModel,
                                          MachineModel machineModel, BusyModel busyModel) {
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
        // Each event sets progress first and then the step, so a listener that reacts only to
        // progress can briefly see the previous step.
        machineFirmwareUpdateModel.onUpdatingProgress().subscribeFXThread(eventData -> {
            progress.set(eventData.getProgress());
            currentStep.set(eventData.getCurrentStep());
        });
    }

    public void updateMachineFirmware() {
        machineFirmwareUpdateModel.updateMachineFirmware();
    }

    public Event<Device> onSuccessfulUpdate() {
        return machineFirmwareUpdateModel.onSuccessfulUpdate();
    }

    public Event<Device> onFailedUpdate() {
        return machineFirmwareUpdateModel.onFailedUpdate();
    }

    public DoubleProperty progressProperty() {
        return progress;
    }

    public ObjectProperty<FirmwareUpdateStep> updateStepProperty() {
        return currentStep;
    }

    public String latestFirmwareVersion() {
        return machineFirmwareUpdateModel.latestFirmwareVersion();
    }

    public String deviceName() {
        // Needs the machine model to hold a machine that has a device, because a null anywhere
        // along this chain throws NullPointerException instead of returning a name.
        return machineModel.getMachine().getDevice().properties().getName();
    }

    public BooleanProperty machineUpdateRequiredProperty() {
        // Returns the model's own writable property, so a view that sets it changes the model's
        // flag.
        return machineFirmwareUpdateModel.updateRequiredProperty();
    }

    public boolean internetConnectionAvailable() {
        return remoteSettingsModel.internetConnectionAvailable();
    }

    public StringProperty logMessageProperty() {
        return machineFirmwareUpdateModel.updateLogMessageProperty();
    }

    /**
     * Read-only view of the shared busy flag, so the view can disable its action while the flag is
     * true but cannot change it.
     */
    public ReadOnlyBooleanProperty actionPreventedProperty() {
        return busyModel.busyProperty();
    }
}
