/*
 * Decides whether the connected press needs new firmware, and runs the job either as a download by
 * the updater service or as a flash from a file by the flasher service. Version strings from the
 * machine and the current platform feed a comparison, which is combined with machine readiness and
 * an internet probe into updateRequired. Both start methods capture the device and firmware,
 * disconnect the press, and start the job only after the machine property clears. The constructor
 * subscribes reconnection to success and failure of both services. Each instance adds its own
 * subscriptions, since the class has no scope annotation.
 */
package com.brivotia.cnc.bendcontrol.model.update;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateProgressEventData;
import com.brivotia.cnc.bendcontrol.service.impl.firmware.FirmwareFlasherService;
import com.brivotia.cnc.bendcontrol.service.impl.firmware.FirmwareUpdaterService;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.core.base.device.DeviceFirmware;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.firmware.FirmwareUpdateProgressEventData;
import com.brivotia.cnc.curecontrol.config.json.BrivotiaDevicePlatform;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.tobiasdiez.easybind.EasyBind;

import java.nio.file.Path;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

/**
 * Press firmware: compares the connected press's version with the platform's, and updates it over
 * the internet or flashes it from a file. The press is disconnected for the update and reconnected
 * when it ends, either way.
 */
public class MachineFirmwareUpdateModel {
    /**
     * True only while the machine is ready, its version compares lower than the platform's, and
     * the internet probe succeeded.
     */
    private final BooleanProperty updateRequired = new SimpleBooleanProperty();
    /**
     * Holds "0.0" while the machine reports no firmware version.
     */
    private final StringProperty currentFirmwareVersion = new SimpleStringProperty();
    /**
     * Holds "0.0" while no platform is current.
     */
    private final StringProperty latestFirmwareVersion = new SimpleStringProperty();
    /**
     * Probed once, at construction.
     */
    private final BooleanProperty internetAvailable = new SimpleBooleanProperty();

    private final MachineModel machineModel;
    private final PlatformModel platformModel;
    private final FirmwareUpdaterService firmwareUpdaterService;
    private final FirmwareFlasherService firmwareFlasherService;

    @Inject
    public MachineFirmwareUpdateModel(MachineModel machineModel,
                                      PlatformModel platformModel,
                                      FirmwareUpdaterService firmwareUpdaterService,
                                      FirmwareFlasherService firmwareFlasherService,
                                      RemoteSettingsModel remoteSettingsModel) {
        this.machineModel = machineModel;
        this.platformModel = platformModel;
        this.firmwareUpdaterService = firmwareUpdaterService;
        this.firmwareFlasherService = firmwareFlasherService;

        // Never refreshed, so an internet connection that appears later does not make
        // updateRequired true.
        internetAvailable.set(remoteSettingsModel.internetConnectionAvailable());
        initBindings();
        firmwareUpdaterService.onSuccess().subscribeFXThread(machineModel::connect);
        firmwareUpdaterService.onFailure().subscribeFXThread(machineModel::connect);
        firmwareFlasherService.onSuccess().subscribeFXThread(machineModel::connect);
        firmwareFlasherService.onFailure().subscribeFXThread(machineModel::connect);
    }

    private void initBindings() {
        currentFirmwareVersion.bind(EasyBind.wrapNullable(machineModel.machineFirmwareVersionProperty())
                .map(FirmwareVersion::toString)
                .orElse("0.0"));
        latestFirmwareVersion.bind(EasyBind.wrapNullable(platformModel.currentPlatformProperty())
                .map((BrivotiaDevicePlatform platform) -> platform.machineFirmware().getVersion())
                .orElse("0.0"));
        updateRequired.bind(machineModel.machineReadyProperty()
                .and(Bindings.createBooleanBinding(this::currentVersionOutdated, currentFirmwareVersion, latestFirmwareVersion))
                .and(internetAvailable));
    }

    /**
     * Both strings are parsed again on every recomputation. The result is true only when the
     * current version compares strictly lower, so equal versions need no update.
     */
    private boolean currentVersionOutdated() {
        return FirmwareVersion.fromString(currentFirmwareVersion.get())
                .compareTo(FirmwareVersion.fromString(latestFirmwareVersion.get())) < 0;
    }

    public void updateMachineFirmware() {
        // Device and firmware are read before disconnect, because the disconnect goes on to clear
        // the machine from the model. A missing machine or platform fails here with
        // NullPointerException, before anything is disconnected.
        Device device = machineModel.getMachine().getDevice();
        DeviceFirmware machineFirmware = platformModel.getCurrentPlatform().machineFirmware();
        machineModel.disconnect();

        afterDisconnect(() -> firmwareUpdaterService.updateFirmware(device, machineFirmware));
    }

    /**
     * The disconnect closes the port and clears the model on timers (250 and 350 ms). The update or flash, whose end
     * reconnects, starts once they have run: a download that fails at once would otherwise reopen the port while it
     * is still open, and the timers would then close and clear the new connection.
     */
    private void afterDisconnect(Runnable task) {
        FxUtil.runWhenNull(machineModel.machineProperty(), task);
    }

    public void flashMachineFirmware(Path pathToFirmwareFile) {
        // Same order as updateMachineFirmware; the path is passed to the flasher as given.
        Device device = machineModel.getMachine().getDevice();
        DeviceFirmware machineFirmware = platformModel.getCurrentPlatform().machineFirmware();
        machineModel.disconnect();

        afterDisconnect(() -> firmwareFlasherService.flashFirmware(device, machineFirmware, pathToFirmwareFile));
    }

    /**
     * These methods pass through the services' own events, so subscribing here is subscribing to
     * the service. Update and flashing keep separate failure, success and log channels.
     */
    public Event<Device> onFailedUpdate() {
        return firmwareUpdaterService.onFailure();
    }

    public Event<Device> onFailedFlashing() {
        return firmwareFlasherService.onFailure();
    }

    public Event<Device> onSuccessfulUpdate() {
        return firmwareUpdaterService.onSuccess();
    }

    public Event<Device> onSuccessfulFlashing() {
        return firmwareFlasherService.onSuccess();
    }

    /**
     * Update progress carries FirmwareUpdateProgressEventData, while flashing progress carries
     * UpdateProgressEventData.
     */
    public Event<FirmwareUpdateProgressEventData> onUpdatingProgress() {
        return firmwareUpdaterService.onProgressUpdate();
    }

    public Event<UpdateProgressEventData> onFlashingProgress() {
        return firmwareFlasherService.onProgress();
    }

    public BooleanProperty updateRequiredProperty() {
        return updateRequired;
    }

    /**
     * Returns "0.0" when no platform is current.
     */
    public String latestFirmwareVersion() {
        return latestFirmwareVersion.get();
    }

    public StringProperty updateLogMessageProperty() {
        return firmwareUpdaterService.getLogMessage();
    }

    public StringProperty flashingLogMessageProperty() {
        return firmwareFlasherService.getLogMessage();
    }
}
