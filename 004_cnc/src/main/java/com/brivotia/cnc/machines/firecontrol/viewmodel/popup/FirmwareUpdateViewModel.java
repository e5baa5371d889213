/*
 * Drives the firmware update popup: it starts a machine or module update through FirmwareModel and
 * passes the model's results on to the view. initialize must run first so the success, failure and
 * progress listeners exist. Success and failure become "firmware-updated-ok" and
 * "firmware-update-error" notifications carrying the event payload. Progress events are copied
 * into the progress and message properties that the view binds to. The getters expose the
 * connected machine and module devices and the latest known firmware versions.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.base.event.ProgressEventData;
import com.brivotia.cnc.machines.firecontrol.model.FirmwareModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

import org.apache.commons.lang3.SystemUtils;

public class FirmwareUpdateViewModel implements ViewModel {

	private final MachineModel machineModel;
	private final ThcModel thcModel;
	private final FirmwareModel firmwareModel;

	private final DoubleProperty progress = new SimpleDoubleProperty();
	private final StringProperty message = new SimpleStringProperty();

	@Inject
	public FirmwareUpdateViewModel(MachineModel machineModel, ThcModel thcModel, FirmwareModel firmwareModel) {
		this.machineModel = machineModel;
		this.thcModel = thcModel;
		this.firmwareModel = firmwareModel;
	}

	public void initialize() {
		initEventListeners();
	}

	private void initEventListeners() {

		firmwareModel.onSuccess().subscribeFXThread(o -> {
			publish("firmware-updated-ok", o);
		});

		firmwareModel.onFailure().subscribeFXThread(o -> {
			publish("firmware-update-error", o);
		});

		firmwareModel.onProgressUpdate().subscribeFXThread(o -> {
			// The payload is cast without a check, so a progress event carrying anything other
			// than ProgressEventData throws ClassCastException here.
			ProgressEventData data = (ProgressEventData) o;
			progress.set(data.getProgress());
			message.set(data.getCurrentTask());
		});
	}

	/**
	 * Only DeviceType.MACHINE takes the machine path; every other value, null included, updates
	 * the module.
	 */
	public void update(DeviceType type) {
		if (type == DeviceType.MACHINE) {
			updateMachine();
		} else {
			updateModule();
		}
	}

	public void updateMachine() {
		firmwareModel.updateMachine();
		// This is published only after firmwareModel.updateMachine() returns, so an exception from
		// that call means no start notification is sent.
		publish("firmware-update-started");
	}

	public void updateModule() {
		firmwareModel.updateModule();
		publish("firmware-update-started");
	}

	public boolean isMacOs() {
		return SystemUtils.IS_OS_MAC;
	}

	public boolean checkInternetConnection() {
		return true;
	}

	public Device getMachine() {
		return machineModel.getDevice();
	}

	public Device getModule() {
		return thcModel.getDevice();
	}

	public String getLatestMachineFirmwareVersion() {
		return firmwareModel.latestMachineFirmwareVersionProperty().get();
	}

	public String getLatestModuleFirmwareVersion() {
		return firmwareModel.latestModuleFirmwareVersionProperty().get();
	}

	public DoubleProperty progressProperty() {
		return progress;
	}

	public StringProperty messageProperty() {
		return message;
	}
}
