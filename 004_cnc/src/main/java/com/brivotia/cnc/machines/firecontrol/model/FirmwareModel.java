/*
 * Works out whether the machine and the THC module need new firmware and drives the update.
 * Bindings compare each device's configured version with the version carried by the current
 * platform. Each flag is true only while that device's model reports ready and the two versions
 * differ, ignoring case. updateMachine and updateModule hand the device and the platform's
 * firmware to FirmwareUpdateService and disconnect the model. On success or failure the device is
 * reconnected to the model matching its type, and the service's events are passed through
 * unchanged for the UI.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.base.device.machine.MachineConfiguration;
import com.brivotia.cnc.core.base.device.module.ThcConfiguration;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.base.event.ProgressEventData;
import com.brivotia.cnc.core.services.api.firmware.FirmwareUpdateService;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

public class FirmwareModel {

    private final BooleanProperty machineUpdateRequired = new SimpleBooleanProperty();
    private final BooleanProperty moduleUpdateRequired = new SimpleBooleanProperty();
    private final StringProperty currentMachineFirmwareVersion = new SimpleStringProperty();
    private final StringProperty currentModuleFirmwareVersion = new SimpleStringProperty();
    private final StringProperty latestMachineFirmwareVersion = new SimpleStringProperty();
    private final StringProperty latestModuleFirmwareVersion = new SimpleStringProperty();
    private final MachineModel machineModel;
    private final ThcModel thcModel;
    private final FirmwareUpdateService firmwareUpdateService;
    private final PlatformModel platformModel;

    @Inject
    public FirmwareModel(MachineModel machineModel, ThcModel thcModel, FirmwareUpdateService firmwareUpdateService, PlatformModel platformModel) {
        this.machineModel = machineModel;
        this.thcModel = thcModel;
        this.firmwareUpdateService = firmwareUpdateService;
        this.platformModel = platformModel;

        // Bindings are set up before listeners, and both only after all four dependencies are
        // stored, since both read from them.
        initialize();
    }

    private void initialize() {
        initBindings();
        initEventListeners();
    }

    private void initBindings() {
        latestMachineFirmwareVersion.bind(BindUtils.mapNullable(platformModel.currentPlatformProperty(), platform -> platform.getMachineFirmware().getVersion()));
        latestModuleFirmwareVersion.bind(BindUtils.mapNullable(platformModel.currentPlatformProperty(), platform -> platform.getModuleFirmware().getVersion()));
        currentMachineFirmwareVersion.bind(BindUtils.mapNullable(machineModel.configurationProperty(), MachineConfiguration::getVersion));
        currentModuleFirmwareVersion.bind(BindUtils.mapNullable(thcModel.configurationProperty(), ThcConfiguration::getVersion));
        // Example: machine ready, current "2.1b", latest "2.1B" gives false, because the
        // case-insensitive compare finds them equal; "2.1" against "2.2" gives true. While the
        // machine is not ready the flag stays false whatever the versions.
        machineUpdateRequired.bind(machineModel.readyProperty().and(currentMachineFirmwareVersion.isNotEqualToIgnoreCase(latestMachineFirmwareVersion)));
        moduleUpdateRequired.bind(thcModel.readyProperty().and(currentModuleFirmwareVersion.isNotEqualToIgnoreCase(latestModuleFirmwareVersion)));
    }

    /**
     * Success and failure share one handler, so a failed update also reconnects the device.
     */
    private void initEventListeners() {
        firmwareUpdateService.onSuccess().subscribeFXThread(this::onUpdateFinished);
        firmwareUpdateService.onFailure().subscribeFXThread(this::onUpdateFinished);
    }

    private void onUpdateFinished(Device device) {
        // Any device type other than MACHINE, not just the module, is sent to thcModel.
        if(device.getMetadata().getDeviceType() == DeviceType.MACHINE) {
            machineModel.connect(device);
        }
        else {
            thcModel.connect(device);
        }
    }

    /**
     * Reads the current platform at call time. The update is requested before the model
     * disconnects, and only onUpdateFinished reconnects it.
     */
    public void updateMachine() {
        firmwareUpdateService.updateFirmware(machineModel.getDevice(), platformModel.getCurrentPlatform().getMachineFirmware());
        machineModel.disconnect();
    }

    public void updateModule() {
        firmwareUpdateService.updateFirmware(thcModel.getDevice(), platformModel.getCurrentPlatform().getModuleFirmware());
        thcModel.disconnect();
    }

    public Event<Device> onSuccess() {
        return firmwareUpdateService.onSuccess();
    }

    public Event<Device> onFailure() {
        return firmwareUpdateService.onFailure();
    }

    public Event<ProgressEventData> onProgressUpdate() {
        return firmwareUpdateService.onProgressUpdate();
    }

    /**
     * The returned properties are bound in initBindings, and JavaFX throws if a caller sets a
     * bound property, so callers should only read or listen.
     */
    public BooleanProperty machineUpdateRequiredProperty() {
        return machineUpdateRequired;
    }

    public BooleanProperty moduleUpdateRequiredProperty() {
        return moduleUpdateRequired;
    }

    public StringProperty latestMachineFirmwareVersionProperty() {
        return latestMachineFirmwareVersion;
    }

    public StringProperty latestModuleFirmwareVersionProperty() {
        return latestModuleFirmwareVersion;
    }
}
