/*
 * Decides whether the connected machine's firmware is older than the version its platform
 * publishes. It can run an online update or flash a local file. Versions are bound as strings from
 * MachineModel and PlatformModel and compared as FirmwareVersion. updateRequired combines that
 * result with machine readiness and an internet check made once at construction. Both update paths
 * capture the device and platform firmware, disconnect, wait for the machine property to clear,
 * then start the service. Success or failure of either service reconnects the device the event
 * carries.
 */
package com.brivotia.cnc.curecontrol.model.update;

import com.brivotia.cnc.core.firmware.FirmwareUpdateProgressEventData;
import com.brivotia.cnc.curecontrol.config.json.BrivotiaDevicePlatform;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateProgressEventData;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.curecontrol.service.impl.firmware.FirmwareFlasherService;
import com.brivotia.cnc.curecontrol.service.impl.firmware.FirmwareUpdaterService;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.device.DeviceFirmware;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.core.base.event.Event;
import com.tobiasdiez.easybind.EasyBind;

import java.nio.file.Path;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

/*
    Not a singleton: every injection gets a new instance with fresh state.
 */
public class MachineFirmwareUpdateModel {
	/**
	 * True only when the machine is ready, its firmware is outdated, and the internet check
	 * passed.
	 */
	private final BooleanProperty updateRequired = new SimpleBooleanProperty();
	private final BooleanProperty currentVersionOutdated = new SimpleBooleanProperty();
	private final StringProperty currentFirmwareVersion = new SimpleStringProperty();
	private final StringProperty latestFirmwareVersion = new SimpleStringProperty();
	/**
	 * Set once in initialize and never re-checked, so a connection lost or gained later does not
	 * change updateRequired.
	 */
	private final BooleanProperty internetAvailable = new SimpleBooleanProperty();

	private final MachineModel machineModel;
	private final PlatformModel platformModel;
	private final FirmwareUpdaterService firmwareUpdaterService;
	private final FirmwareFlasherService firmwareFlasherService;
	private final RemoteSettingsModel remoteSettingsModel;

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
		this.remoteSettingsModel = remoteSettingsModel;

		initialize();
	}

	private void initialize() {
		// This call can block construction while the connection is tried, with a 2000 ms connect
		// timeout.
		internetAvailable.set(remoteSettingsModel.internetConnectionAvailable());

		initBindings();
		initListeners();
	}

	private void initBindings() {
		// With no machine firmware version known, the string is "0.0".
		currentFirmwareVersion.bind(EasyBind.wrapNullable(machineModel.machineFirmwareVersionProperty())
				                            .map(FirmwareVersion::toString)
				                            .orElse("0.0"));

		// With no platform matched, the latest version also reads "0.0".
		latestFirmwareVersion.bind(EasyBind.wrapNullable(platformModel.currentPlatformProperty())
				                           .map(cncPlatform -> cncPlatform.machineFirmware().getVersion())
				                           .orElse("0.0"));

		// Both string properties are dependencies, so the versions are parsed again on every
		// change to either one.
		currentVersionOutdated.bind(
				Bindings.createBooleanBinding(this::currentVersionOutdated, currentFirmwareVersion,
				                             latestFirmwareVersion)
		);

		updateRequired.bind(machineModel.machineReadyProperty()
				                    .and(currentVersionOutdated)
				                    .and(internetAvailable)
				                    .and(machineModel.machineReadyProperty()));
	}

	private void initListeners() {
		// All four outcomes go to the same handler, so the machine reconnects whether the update
		// or flash worked or not.
		firmwareUpdaterService.onSuccess().subscribeFXThread(this::reconnectAfterUpdate);
		firmwareUpdaterService.onFailure().subscribeFXThread(this::reconnectAfterUpdate);
		firmwareFlasherService.onSuccess().subscribeFXThread(this::reconnectAfterUpdate);
		firmwareFlasherService.onFailure().subscribeFXThread(this::reconnectAfterUpdate);
	}

	private boolean currentVersionOutdated() {
		FirmwareVersion latestFirmware = FirmwareVersion.fromString(latestFirmwareVersion.get());
		FirmwareVersion currentFirmware = FirmwareVersion.fromString(currentFirmwareVersion.get());

		// Outdated means the current version compares below the latest. An equal or higher version
		// gives false.
		return currentFirmware.compareTo(latestFirmware) < 0;
	}

	/**
	 * Uses the Device carried by the event, not one read from the model.
	 */
	private void reconnectAfterUpdate(Device device) {
		machineModel.connect(device);
	}

	public void updateMachineFirmware() {
		// The device and firmware are read before disconnect, because PlatformModel's platform
		// follows the machine property. A machine and a matched platform must be present here, or
		// the chained calls throw NullPointerException.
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
		Device device = machineModel.getMachine().getDevice();
		DeviceFirmware machineFirmware = platformModel.getCurrentPlatform().machineFirmware();
		machineModel.disconnect();

		// Passes the remote settings object as loaded at construction of RemoteSettingsModel.
		afterDisconnect(() -> firmwareFlasherService.flashFirmware(device, machineFirmware, pathToFirmwareFile,
		                                                           remoteSettingsModel.get()));
	}

	/**
	 * These events are the ones this model subscribes to for reconnecting, so a caller's
	 * subscriber runs as well as the reconnect.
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

	/**
	 * The property is bound, and JavaFX rejects set on a bound property, so callers may only read
	 * or bind to it.
	 */
	public BooleanProperty updateRequiredProperty() {
		return updateRequired;
	}

	/**
	 * Returns the string form, "0.0" when no platform is matched.
	 */
	public String latestFirmwareVersion() {
		return latestFirmwareVersion.get();
	}

	/**
	 * The updater's and the flasher's log texts are separate properties.
	 */
	public StringProperty updateLogMessageProperty() {
		return firmwareUpdaterService.getLogMessage();
	}

	public StringProperty flashingLogMessageProperty() {
		return firmwareFlasherService.getLogMessage();
	}
}
