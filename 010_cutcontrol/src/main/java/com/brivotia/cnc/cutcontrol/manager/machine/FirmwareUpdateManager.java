/*
 * Decides whether the connected machine needs a firmware update and runs that update. It compares
 * the machine's reported firmware version with the version listed for the current platform. An
 * update is flagged only when the machine is ready, the two versions differ and internet was
 * available. An update disconnects the machine and hands the device to FirmwareUpdateService.
 * Listeners on the service's success and failure events then reconnect the same device, so the
 * service events drive the connection back.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.core.firmware.FirmwareUpdateProgressEventData;
import com.brivotia.cnc.cutcontrol.manager.PlatformManager;
import com.brivotia.cnc.cutcontrol.manager.RemoteSettingsManager;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.device.DeviceFirmware;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.services.api.firmware.FirmwareUpdateService;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FirmwareUpdateManager {
    private final BooleanProperty machineUpdateRequired = new SimpleBooleanProperty();
    private final StringProperty currentFirmwareVersion = new SimpleStringProperty();
    private final StringProperty latestFirmwareVersion = new SimpleStringProperty();
    private final BooleanProperty internetAvailable = new SimpleBooleanProperty();
    private final MachineManager machineManager;
    private final PlatformManager platformManager;
    private final FirmwareUpdateService firmwareUpdateService;
    private final RemoteSettingsManager remoteSettingsManager;

    @Inject
    public FirmwareUpdateManager(MachineManager machineManager, PlatformManager platformManager, FirmwareUpdateService firmwareUpdateService, RemoteSettingsManager remoteSettingsManager) {
        this.machineManager = machineManager;
        this.platformManager = platformManager;
        this.firmwareUpdateService = firmwareUpdateService;
        this.remoteSettingsManager = remoteSettingsManager;
        initialize();
    }

    private void initialize()
    {
        // Internet availability is read once, here, and never refreshed, so later connectivity
        // changes do not affect machineUpdateRequired. It must be set before initBindings, which
        // reads it.
        internetAvailable.set(remoteSettingsManager.internetConnectionAvailable());
        initBindings();
        initListeners();
    }

    private void initBindings()
    {
        // An empty string stands in for a missing firmware version, so the comparison below never
        // sees null.
        currentFirmwareVersion.bind(EasyBind.wrapNullable(machineManager.machineFirmwareVersionProperty()).map(FirmwareVersion::toString).orElse(""));

        // If there is no current platform, the latest version is also an empty string.
        latestFirmwareVersion.bind(EasyBind.wrapNullable(
                platformManager.currentPlatformProperty())
                .map(cncPlatform -> cncPlatform.getMachineFirmware().getVersion())
                .orElse("")
        );

        // The comparison ignores case. For example, "1.2.0" against "1.2.0" flags nothing. A
        // machine reporting "1.1.0" while no platform is set compares against "" and is flagged,
        // provided the machine is ready and internet was available.
        machineUpdateRequired.bind(
                machineManager.machineReadyProperty()
                        .and(currentFirmwareVersion.isNotEqualToIgnoreCase(latestFirmwareVersion))
                        .and(internetAvailable)
        );
    }

    private void initListeners()
    {
        // Success and failure both reconnect the device carried by the event, so a failed update
        // still tries to bring the machine back. Subscribing on the FX thread keeps the reconnect
        // on the UI thread.
        firmwareUpdateService.onSuccess().subscribeFXThread(this::reconnectAfterUpdate);
        firmwareUpdateService.onFailure().subscribeFXThread(this::reconnectAfterUpdate);
    }

    private void reconnectAfterUpdate(final Device device)
    {
        machineManager.connect(device);
    }

    /**
     * The device and target firmware are read before disconnect(), while the machine is still
     * attached. Reconnecting is left to the listeners registered in initListeners.
     */
    public void updateMachineFirmware()
    {
        final Device device = machineManager.getMachine().getDevice();
        final DeviceFirmware machineFirmware = platformManager.getCurrentPlatform().getMachineFirmware();
        machineManager.disconnect();
        firmwareUpdateService.updateFirmware(device, machineFirmware);
    }

    /**
     * This returns the service's own event, so subscribers here share it with the reconnect
     * listener.
     */
    public Event<Device> onFailedUpdate() {
        return firmwareUpdateService.onFailure();
    }

    public Event<Device> onSuccessfulUpdate() {
        return firmwareUpdateService.onSuccess();
    }

    public Event<FirmwareUpdateProgressEventData> onProgressUpdate()
    {
        return firmwareUpdateService.onProgressUpdate();
    }

    public BooleanProperty machineUpdateRequiredProperty() {
        return machineUpdateRequired;
    }

    /**
     * This returns the platform's latest version, or an empty string when no platform is selected.
     */
    public String latestFirmwareVersion()
    {
        return latestFirmwareVersion.get();
    }
}
