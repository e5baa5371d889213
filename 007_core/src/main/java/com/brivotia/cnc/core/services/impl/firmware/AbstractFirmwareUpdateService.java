/*
 * Runs a firmware update for a device on a background thread. It downloads and unpacks a
 * command-line upload tool for the current OS, downloads the firmware hex file into a folder named
 * after the device under the temp directory, then runs the tool to refresh its index, install the
 * board core, attach the board and upload to the device's port. A progress event is published at a
 * fixed fraction after each step, and then one success or failure event. A busy flag rejects new
 * requests while an update is in progress. Subclasses supply the tool download URLs.
 */
package com.brivotia.cnc.core.services.impl.firmware;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.DeviceFirmware;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.base.event.ProgressEventData;
import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.firmware.FirmwareUpdateService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.zeroturnaround.zip.ZipUtil;

public abstract class AbstractFirmwareUpdateService implements FirmwareUpdateService {

	private static final Logger LOGGER = LogManager.getLogger(AbstractFirmwareUpdateService.class);

	private static final String THREAD_NAME = "Firmware update thread";
	private static final String TEMP_DIR = System.getProperty("java.io.tmpdir"); // $NON-NLS-1$
	private static final String ATTACHED_BOARD_NAME = "arduino:avr:uno"; // $NON-NLS-1$
	private static final String FIRMWARE_UPDATE_FOLDER = "example-firmware-update"; // $NON-NLS-1$
	private static final String FIRMWARE_UPDATE_TOOL_NAME = "arduino-cli.exe"; // $NON-NLS-1$

	/**
	 * A single worker thread runs each update. Together with the busy flag, this means at most one
	 * update is queued or running at a time.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(DaemonThreadFactory.withName(THREAD_NAME));
	private final Event<ProgressEventData> onProgressUpdate = new Event<>();
	private final Event<Device> onSuccess = new Event<>();
	private final Event<Device> onFailure = new Event<>();

	private final Path firmwareUpdateFolder;
	private final Path firmwareUpdateToolFolder;
	private final Path firmwareUpdateToolPath;
	/**
	 * Set when updateFirmware accepts a request and cleared only in the worker's finally block.
	 */
	private final AtomicBoolean busy = new AtomicBoolean();

	private final ResourceService resourceService;

	public AbstractFirmwareUpdateService(ResourceService resourceService) {
		super();
		this.resourceService = resourceService;

		this.firmwareUpdateFolder = Paths.get(TEMP_DIR, FIRMWARE_UPDATE_FOLDER);
		// The tool archive is unpacked into a directory named after the tool file, and commands
		// run with that directory as their working directory. The executable path is the file of
		// the same name inside it, e.g. <tmp>/example-firmware-update/<tool>/<tool>.
		this.firmwareUpdateToolFolder = Paths.get(TEMP_DIR, FIRMWARE_UPDATE_FOLDER, FIRMWARE_UPDATE_TOOL_NAME);
		this.firmwareUpdateToolPath = Paths.get(TEMP_DIR, FIRMWARE_UPDATE_FOLDER, FIRMWARE_UPDATE_TOOL_NAME, FIRMWARE_UPDATE_TOOL_NAME);
	}

	@Override
	public void updateFirmware(Device device, DeviceFirmware deviceFirmware) {
		// getAndSet claims the flag atomically, so only one of two concurrent callers proceeds. A
		// call made while an update is running throws instead of waiting.
		if (busy.getAndSet(true)) {
			throw new IllegalStateException("Service is busy");
		}

		executor.execute(() -> updateFirmwareImpl(device, deviceFirmware));

	}

	@Override
	public Event<Device> onSuccess() {
		return this.onSuccess;
	}

	@Override
	public Event<Device> onFailure() {
		return this.onFailure;
	}

	@Override
	public Event<ProgressEventData> onProgressUpdate() {
		return onProgressUpdate;
	}

	/**
	 * The order matters: the tool must exist before any command runs, and the hex file must be in
	 * place before the upload. The first IOException or RuntimeException ends the chain and
	 * publishes failure. Progress events already sent are not withdrawn.
	 */
	private void updateFirmwareImpl(Device device, DeviceFirmware deviceFirmware) {
		try {
			downloadTool();
			downloadFirmware(deviceFirmware, getFirmwareFolderName(device));
			updateIndex();
			installCore();
			attachBoard();
			uploadFirmware(device);
			Thread.sleep(1000);
			onSuccess.publish(device);
		}
		catch (InterruptedException exception) {
			LOGGER.error(exception);
			// Restores the interrupt status that catching the exception cleared.
			Thread.currentThread().interrupt();
			onFailure.publish(device);
		}
		catch (IOException | RuntimeException exception) {
			LOGGER.error(exception);
			onFailure.publish(device);
		}
		finally {
			// Runs on every outcome, so a later updateFirmware call is accepted even after a
			// failure.
			busy.set(false);
		}
	}

	private void downloadTool() throws IOException {
		onProgressUpdate
				.publish(new ProgressEventData(resourceService.getServiceBundleString("ArduinoCliUpdate.Info.UpdatingFirmware"), 0));
		try (InputStream input = new URL(getToolUrl()).openStream()) {
			// The downloaded stream is unpacked directly, without writing the archive to disk
			// first.
			ZipUtil.unpack(input, this.firmwareUpdateToolFolder.toFile());
		}
		onProgressUpdate
				.publish(new ProgressEventData(resourceService.getServiceBundleString("ArduinoCliUpdate.Info.UpdatingFirmware"), 0.17));
	}

	private void downloadFirmware(DeviceFirmware deviceFirmware, String firmwareFolderName) throws IOException {
		// For a device named "My Board" this gives
		// <tmp>/example-firmware-update/My_Board/build/arduino.avr.uno. The upload step later
		// passes <tmp>/example-firmware-update/My_Board as its sketch folder.
		Path destinationFolder = this.firmwareUpdateFolder.resolve(firmwareFolderName).resolve("build").resolve(ATTACHED_BOARD_NAME.replace(":", ".")); // $NON-NLS-1$ //$NON-NLS-2$
		Files.createDirectories(destinationFolder);
		LOGGER.info(deviceFirmware.getUrl());
		try (InputStream input = new URL(deviceFirmware.getUrl()).openStream()) {
			// REPLACE_EXISTING lets a repeated update overwrite the hex file left by an earlier
			// run.
			Files.copy(input, destinationFolder.resolve(firmwareFolderName + ".ino.hex"), StandardCopyOption.REPLACE_EXISTING); // $NON-NLS-1$
		}

		onProgressUpdate
				.publish(new ProgressEventData(resourceService.getServiceBundleString("ArduinoCliUpdate.Info.UpdatingFirmware"), 0.34));
	}

	private void updateIndex() throws IOException {
		// The progress fractions rise by 0.17 per step: 0, 0.17, 0.34, 0.51, 0.68, 0.85, and
		// finally 1 after upload.
		executeCommand(firmwareUpdateToolPath.toString(), "-v", "core", "update-index"); // $NON-NLS-1$ //$NON-NLS-2$

		onProgressUpdate
				.publish(new ProgressEventData(resourceService.getServiceBundleString("ArduinoCliUpdate.Info.UpdatingFirmware"), 0.51));
	}

	private void installCore() throws IOException {
		executeCommand(firmwareUpdateToolPath.toString(), "-v", "core", "install", "arduino:avr"); // $NON-NLS-1$ //$NON-NLS-2$

		onProgressUpdate
				.publish(new ProgressEventData(resourceService.getServiceBundleString("ArduinoCliUpdate.Info.UpdatingFirmware"), 0.68));
	}

	private void attachBoard() throws IOException {
		executeCommand(firmwareUpdateToolPath.toString(), "-v", "board", "attach", ATTACHED_BOARD_NAME); // $NON-NLS-1$

		onProgressUpdate
				.publish(new ProgressEventData(resourceService.getServiceBundleString("ArduinoCliUpdate.Info.UpdatingFirmware"), 0.85));
	}

	private void uploadFirmware(Device device) throws IOException {
		executeCommand(firmwareUpdateToolPath.toString(), "-v", "upload", "-b", ATTACHED_BOARD_NAME, "-p", device.getPortName(), firmwareUpdateFolder.resolve(getFirmwareFolderName(device)).toString()); // $NON-NLS-1$
		onProgressUpdate.publish(
				new ProgressEventData(resourceService.getServiceBundleString("ArduinoCliUpdate.Info.FirmwareUpdated"), 1)); // $NON-NLS-1$
	}

	private String getToolUrl() {
		return SystemUtils.IS_OS_WINDOWS ? getToolUrlWindows() : getToolUrlMac();
	}

	protected abstract String getToolUrlWindows();

	protected abstract String getToolUrlMac();

	/**
	 * All output is read to the end before waitFor, so the child process cannot block on a full
	 * output pipe. A line starting with "ERROR" fails the step even when the exit code is 0. The
	 * IOException thrown here carries no message.
	 */
	private void executeCommand(String... params) throws IOException {
		boolean hasErrors = false;
		Process process = prepareProcess(params);
		try (BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
			String line;
			while ((line = bufferedreader.readLine()) != null) {
				if (line.startsWith("ERROR")) { // $NON-NLS-1$
					hasErrors = true;
					LOGGER.error(line);
				}
			}
		}
		
		int exitCode;
		try {
			exitCode = process.waitFor();
		}
		catch (InterruptedException interrupted) {
			// The interrupt is wrapped as an IOException so the worker's IOException handler
			// publishes failure, and the interrupt flag is kept set.
			Thread.currentThread().interrupt();
			throw new IOException(interrupted);
		}

		if (hasErrors || exitCode != 0) {
			throw new IOException();
		}

	}

	private Process prepareProcess(String... commands) throws IOException {
		ProcessBuilder processBuilder = new ProcessBuilder();
		processBuilder.directory(firmwareUpdateToolFolder.toFile());
		processBuilder.command(commands);
		// Merging stderr into stdout lets the single reader in executeCommand see error lines as
		// well as normal output.
		processBuilder.redirectErrorStream(true);
		return processBuilder.start();
	}

	private String getFirmwareFolderName(Device device) {
		// Each run of whitespace becomes one underscore, so "Mill  2" becomes "Mill_2". The
		// download and upload steps both call this, so their paths match.
		return device.getName().replaceAll("\\s+", "_"); // $NON-NLS-1$ //$NON-NLS-2$
	}
}
