/*
 * Decides whether the back gauge module needs new firmware, and runs the job either as a download
 * by the updater service or as a flash from a file by the flasher service. updateRequired combines
 * module readiness, a version comparison against the platform's module firmware, and a one-time
 * internet probe. The start methods capture the device and module firmware, disconnect the module,
 * and start the job right after disconnect returns. The class is a singleton, so the constructor's
 * reconnect subscriptions are made once per component.
 */
package com.brivotia.cnc.bendcontrol.model.update;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateProgressEventData;
import com.brivotia.cnc.bendcontrol.service.impl.firmware.FirmwareFlasherService;
import com.brivotia.cnc.bendcontrol.service.impl.firmware.FirmwareUpdaterService;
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
import javax.inject.Singleton;

/**
 * Back gauge firmware: compares the connected module's version with the platform's, and updates it over
 * the internet or flashes it from a file. The module is disconnected for the update and reconnected
 * when it ends, either way.
 */
@Singleton
public class ModuleFirmwareUpdateModel {
    /**
     * True only while the module is ready, its version compares lower than the platform's, and the
     * internet probe succeeded.
     */
    private final BooleanProperty updateRequired = new SimpleBooleanProperty();
    /**
     * Holds "0.0" while the module reports no firmware version.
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

    private final BackGaugeModel backGaugeModel;
    private final PlatformModel platformModel;
    private final FirmwareUpdaterService firmwareUpdaterService;
    private final FirmwareFlasherService firmwareFlasherService;

    @Inject
    public ModuleFirmwareUpdateModel(BackGaugeModel backGaugeModel,
                                      PlatformModel platformModel,
                                      FirmwareUpdaterService firmwareUpdaterService,
                                      FirmwareFlasherService firmwareFlasherService,
                                      RemoteSettingsModel remoteSettingsModel) {
        this.backGaugeModel = backGaugeModel;
        this.platformModel = platformModel;
        this.firmwareUpdaterService = firmwareUpdaterService;
        this.firmwareFlasherService = firmwareFlasherService;

        // Probed before the bindings are built and never refreshed, so an internet connection that
        // appears later does not make updateRequired true.
        internetAvailable.set(remoteSettingsModel.internetConnectionAvailable());
        initBindings();
        // Reconnecting on both success and failure means a failed update or flash still brings the
        // module back.
        firmwareUpdaterService.onSuccess().subscribeFXThread(backGaugeModel::connect);
        firmwareUpdaterService.onFailure().subscribeFXThread(backGaugeModel::connect);
        firmwareFlasherService.onSuccess().subscribeFXThread(backGaugeModel::connect);
        firmwareFlasherService.onFailure().subscribeFXThread(backGaugeModel::connect);
    }

    private void initBindings() {
        currentFirmwareVersion.bind(EasyBind.wrapNullable(backGaugeModel.firmwareVersionProperty())
                .map(FirmwareVersion::toString)
                .orElse("0.0"));
        latestFirmwareVersion.bind(EasyBind.wrapNullable(platformModel.currentPlatformProperty())
                .map((BrivotiaDevicePlatform platform) -> platform.moduleFirmware().getVersion())
                .orElse("0.0"));
        updateRequired.bind(backGaugeModel.moduleReadyProperty()
                .and(Bindings.createBooleanBinding(this::currentVersionOutdated, currentFirmwareVersion, latestFirmwareVersion))
                .and(internetAvailable));
    }

    /**
     * Parses both strings on each recomputation. The result is true only when the current version
     * compares strictly lower, so equal versions need no update.
     */
    private boolean currentVersionOutdated() {
        return FirmwareVersion.fromString(currentFirmwareVersion.get())
                .compareTo(FirmwareVersion.fromString(latestFirmwareVersion.get())) < 0;
    }

    public void updateModuleFirmware() {
        // Device and firmware are read while the module is still connected. A missing machine or
        // platform throws NullPointerException here, before disconnect is called.
        Device device = backGaugeModel.getMachine().getDevice();
        DeviceFirmware moduleFirmware = platformModel.getCurrentPlatform().moduleFirmware();
        backGaugeModel.disconnect();

        // Started in the same call, directly after disconnect returns, with no wait on the machine
        // property.
        firmwareUpdaterService.updateFirmware(device, moduleFirmware);
    }

    public void flashModuleFirmware(Path pathToFirmwareFile) {
        // Same order as updateModuleFirmware; the file path goes to the flasher as given.
        Device device = backGaugeModel.getMachine().getDevice();
        DeviceFirmware moduleFirmware = platformModel.getCurrentPlatform().moduleFirmware();
        backGaugeModel.disconnect();

        // Started right after disconnect returns. Success or failure then reconnects the module
        // through the constructor's handlers.
        firmwareFlasherService.flashFirmware(device, moduleFirmware, pathToFirmwareFile);
    }

    /**
     * These methods pass through the services' own events, so subscribing here is subscribing to
     * the service. Update and flashing keep separate events, and their progress types differ.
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

    /**
     * Update and flash each have their own log property, taken from their service.
     */
    public StringProperty updateLogMessageProperty() {
        return firmwareUpdaterService.getLogMessage();
    }

    public StringProperty flashingLogMessageProperty() {
        return firmwareFlasherService.getLogMessage();
    }
}
