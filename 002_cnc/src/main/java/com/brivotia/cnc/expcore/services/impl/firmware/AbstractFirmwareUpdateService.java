/*
 * Runs a firmware update on one background thread. It wipes and recreates a working folder under
 * the temp directory, downloads and unpacks the command-line tool, and downloads the firmware
 * file. It then runs the tool to refresh its index, install the core and upload to the device's
 * port. Each step publishes a progress fraction from 0.0 to 1.0, and the run ends with onSuccess,
 * or onFailure on an IOException. Steps share platformName, firmwareFolderPath and
 * firmwareFilePath, each set by one step and read by later ones, so their order is fixed.
 * Subclasses supply per-OS tool URLs and a handler for tool output lines.
 */
package com.brivotia.cnc.expcore.services.impl.firmware;

import com.brivotia.cnc.core.firmware.FirmwareUpdateProgressEventData;
import com.brivotia.cnc.core.firmware.FirmwareUpdateStep;
import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.core.utils.FolderUtils;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.device.DeviceFirmware;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.services.api.firmware.FirmwareUpdateService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.zeroturnaround.zip.ZipUtil;

public abstract class AbstractFirmwareUpdateService implements FirmwareUpdateService {
	private static final Logger LOGGER = LogManager.getLogger(AbstractFirmwareUpdateService.class);
	private static final String THREAD_NAME = "Firmware update thread";
	private static final String TEMP_DIR = System.getProperty("java.io.tmpdir");
	private static final String TOP_LEVEL_FOLDER_NAME = "brivotia-firmware-update";
	private static final String FIRMWARE_UPDATE_TOOL_NAME_WINDOWS = "arduino-cli.exe";
	private static final String FIRMWARE_UPDATE_TOOL_NAME_UNIX = "arduino-cli";
	private static final String UNIX_SERIAL_PORT_PREFIX = "/dev/";
	private static final long PROCESS_TIMEOUT_DELAY_IN_SECONDS = 1L;
	/**
	 * Matches a whole number followed directly by % or the word percent, optionally preceded by a
	 * number and a hyphen, en dash or em dash, as in 45% or 10-20%.
	 */
	private static final Pattern PERCENT_PATTERN = Pattern.compile(
			"\\b(?:\\d+[\u2014\u2013-])?\\d+(?:%|percent\\b)");

	/**
	 * Every update runs on this single thread, so updateFirmware returns as soon as the job is
	 * queued.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(
			DaemonThreadFactory.withName(THREAD_NAME));

	private final Event<FirmwareUpdateProgressEventData> onProgressUpdate = new Event<>();
	private final Event<Device> onSuccess = new Event<>();
	private final Event<Device> onFailure = new Event<>();

	private final Path topLevelFolderPath;
	/**
	 * Points at the root of the folder the tool archive is unpacked into. The Unix file name is
	 * used on any Unix-like system, including Linux and Mac, and the .exe name otherwise.
	 */
	private final Path arduinoCliPath;
	private String platformName;
	private Path firmwareFolderPath;
	private Path firmwareFilePath;

	/**
	 * True while an update is queued or running; it is cleared only in the finally block of
	 * updateFirmwareImpl.
	 */
	private final AtomicBoolean busy = new AtomicBoolean();

	public AbstractFirmwareUpdateService() {
		topLevelFolderPath = Paths.get(TEMP_DIR, TOP_LEVEL_FOLDER_NAME);
		arduinoCliPath = Paths.get(
				TEMP_DIR,
				TOP_LEVEL_FOLDER_NAME,
				SystemUtils.IS_OS_UNIX ? FIRMWARE_UPDATE_TOOL_NAME_UNIX : FIRMWARE_UPDATE_TOOL_NAME_WINDOWS);
	}

	@Override
	public void updateFirmware(Device device, DeviceFirmware firmware) {
		// getAndSet makes the check and the claim one atomic step, so of two concurrent callers
		// only one passes. The other gets IllegalStateException instead of being queued.
		if (busy.getAndSet(true)) {
			throw new IllegalStateException("Service is busy");
		}

		executor.execute(() -> updateFirmwareImpl(device, firmware));
	}

	@Override
	public Event<Device> onSuccess() {
		return onSuccess;
	}

	@Override
	public Event<Device> onFailure() {
		return onFailure;
	}

	@Override
	public Event<FirmwareUpdateProgressEventData> onProgressUpdate() {
		return onProgressUpdate;
	}

	/**
	 * Runs the steps in order and stops at the first exception. An IOException is logged and
	 * publishes onFailure. An InterruptedException is logged and restores the interrupt flag
	 * without publishing either event. busy is reset in every case so a later update can start.
	 */
	private void updateFirmwareImpl(Device device, DeviceFirmware firmware) {
		try {
			onProgressUpdate.publish(new FirmwareUpdateProgressEventData(
					FirmwareUpdateStep.FIRMWARE_UPDATE_STARTED,
					0.0));

			cleanUpdateFolder(device, firmware);

			initFoldersAndPaths(device, firmware);

			downloadTool();

			makeToolExecutable();

			downloadFirmware(firmware, platformName);

			updateIndex();

			installCore(firmware);

			uploadFirmware(device, firmware);

			onSuccess.publish(device);
		} catch (InterruptedException exception) {
			LOGGER.error(exception);
			Thread.currentThread().interrupt();
		} catch (IOException exception) {
			LOGGER.error(exception);
			onFailure.publish(device);
		} finally {
			busy.set(false);
		}
	}

	private void cleanUpdateFolder(Device device, DeviceFirmware firmware) throws IOException {
		onProgressUpdate.publish(new FirmwareUpdateProgressEventData(
				FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS,
				0.0));

		// Deleting the whole folder first means files from an earlier run are not reused. A failed
		// delete becomes an IOException and thus onFailure.
		if (topLevelFolderPath.toFile().exists() && !FolderUtils.deleteFolder(topLevelFolderPath.toFile())) {
			throw new IOException();
		}

		onProgressUpdate.publish(new FirmwareUpdateProgressEventData(
				FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS,
				0.1));
	}

	private void initFoldersAndPaths(Device device, DeviceFirmware firmware)
			throws IOException {
		// Whitespace runs become underscores and colons become dots. A device named "My Board"
		// with board value a:b:c gets the folder My_Board/build/a.b.c.
		platformName = device.properties().getName().replaceAll("\\s+", "_");
		String boardName = firmware.getFqbn();
		firmwareFolderPath = topLevelFolderPath.resolve(platformName).resolve("build")
				.resolve(boardName.replace(":", "."));

		Files.createDirectories(firmwareFolderPath);
		onProgressUpdate.publish(new FirmwareUpdateProgressEventData(
				FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS,
				0.2));
	}

	private void downloadTool() throws IOException {
		try (InputStream inputStream = new URL(getToolUrl()).openStream()) {
			// Unpacks the zip directly from the network stream, without saving the archive to disk
			// first.
			ZipUtil.unpack(inputStream, topLevelFolderPath.toFile());
		}

		onProgressUpdate.publish(new FirmwareUpdateProgressEventData(
				FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS,
				0.3));
	}

	private void makeToolExecutable() throws SecurityException {
		onProgressUpdate.publish(new FirmwareUpdateProgressEventData(
				FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS,
				0.4));

		// Only Unix-like systems get the execute bit set. A false result from setExecutable raises
		// IllegalStateException.
		if (SystemUtils.IS_OS_UNIX) {
			File cliExecFile = new File(arduinoCliPath.toString());
			boolean success = cliExecFile.setExecutable(true);
			if (!success) {
				throw new IllegalStateException("Could not make tool file executable");
			}
		}
	}

	private void downloadFirmware(DeviceFirmware firmware, String platformName) throws IOException {
		String firmwareUrl = firmware.getUrl();
		LOGGER.info("Downloading firmware from: " + firmwareUrl);
		// The extension runs from the last dot in the URL, so a URL ending in fw.hex is saved as
		// My_Board.ino.hex. uploadFirmware later passes this path to the tool.
		String fileExtension = firmwareUrl.substring(firmwareUrl.lastIndexOf("."));
		firmwareFilePath = firmwareFolderPath.resolve(platformName + ".ino" + fileExtension);

		try (InputStream inputStream = new URL(firmwareUrl).openStream()) {
			Files.copy(inputStream, firmwareFilePath, StandardCopyOption.REPLACE_EXISTING);
		}

		LOGGER.info("Copying downloaded firmware to: " + firmwareFilePath.toString());
		onProgressUpdate.publish(new FirmwareUpdateProgressEventData(
				FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS,
				0.5));
	}

	private void updateIndex() throws IOException, InterruptedException {
		executeCommand(arduinoCliPath.toString(), "-v", "core", "update-index");
		onProgressUpdate.publish(new FirmwareUpdateProgressEventData(
				FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS,
				0.6));
	}

	private void installCore(DeviceFirmware firmware) throws IOException, InterruptedException {
		executeCommand(arduinoCliPath.toString(), "-v", "core", "install", firmware.getCore());
		onProgressUpdate.publish(new FirmwareUpdateProgressEventData(
				FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS,
				0.8));
	}

	private void uploadFirmware(Device device, DeviceFirmware firmware) throws IOException,
			InterruptedException {
		String portName = device.deviceConnection().getDescriptor();
		String toolPath = arduinoCliPath.toString();
		// On Unix a descriptor without the /dev/ prefix gets it, so ttyUSB0 becomes /dev/ttyUSB0.
		// Descriptors already starting with /dev/, and all names on other systems such as COM3,
		// pass unchanged.
		boolean incorrectUnixPortNamePrefix = SystemUtils.IS_OS_UNIX && !portName.startsWith(
				UNIX_SERIAL_PORT_PREFIX);
		String correctedSerialPortPrefix = incorrectUnixPortNamePrefix ? UNIX_SERIAL_PORT_PREFIX : "";
		String correctedPortName = correctedSerialPortPrefix + portName;
		executeCommand(
				toolPath,
				"-v", "upload",
				"-b", firmware.getFqbn(),
				"-p", correctedPortName,
				"-i", firmwareFilePath.toString());
		onProgressUpdate.publish(new FirmwareUpdateProgressEventData(
				FirmwareUpdateStep.FIRMWARE_UPDATE_FINISHED,
				1.0));
	}

	private String getToolUrl() {
		// Checks Windows, then Linux, then Mac. On any other OS the returned text has no protocol,
		// so new URL in downloadTool throws MalformedURLException, an IOException, and the run
		// ends in onFailure.
		return SystemUtils.IS_OS_WINDOWS ? getToolUrlWindows() :
				SystemUtils.IS_OS_LINUX ? getToolUrlLinux()
						: SystemUtils.IS_OS_MAC ? getToolUrlMac()
								: "UNKNOWN OS TYPE";
	}

	/**
	 * Runs one tool command and throws IOException if it times out, exits with a non-zero code, or
	 * prints any line starting with ERROR.
	 */
	private void executeCommand(String... parameters) throws IOException, InterruptedException {
		// Used only for logging: the array {tool, -v, core} prints as [tool -v core].
		String command = Arrays.toString(parameters).replace(",", "");
		LOGGER.info("Start executing command: " + command);

		Process process = prepareProcess(parameters);
		boolean hasErrors = false;

		// Output is read to its end before waitFor, so the process cannot stall on a full pipe.
		// Because prepareProcess merges stderr into this stream, error output is checked too.
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(process.getInputStream()))) {
			String line;

			while ((line = reader.readLine()) != null) {
				// Lines containing INFO or Platform are dropped entirely: they reach neither the
				// subclass handler, the progress parser nor the ERROR check.
				if (!line.contains("INFO") && !line.contains("Platform")) {
					handleCommandResponse(line);
					// Download progress is mapped onto the range from 0.8 to 1.0
					updateProgressFromDownloading(line, 0.8);

					if (line.startsWith("ERROR")) {
						hasErrors = true;
						LOGGER.error(line);
					}
				}
			}
		}

		// Waits at most one minute, counted from when the output stream closes.
		boolean completed = process.waitFor(PROCESS_TIMEOUT_DELAY_IN_SECONDS, TimeUnit.MINUTES);
		if (!completed) {
			throw new IOException("Execution of command [%s] timed out".formatted(command));
		}

		int exitCode = process.exitValue();
		if (hasErrors || exitCode != 0) {
			throw new IOException("Execution of command [%s] failed with exit code: %s".formatted(
					command, exitCode));
		}
	}

	/**
	 * Only lines containing both "Download" and a percent sign are parsed. With currentProgress
	 * 0.8, a line showing 45% maps to 0.8 + 0.2 * 0.45 = 0.89. The first match in the line wins.
	 */
	private void updateProgressFromDownloading(String line, double currentProgress) {
		if (!line.contains("Download")) {
			return;
		}

		if (!line.contains("%")) {
			return;
		}

		Matcher matcher = PERCENT_PATTERN.matcher(line);
		if (matcher.find()) {
			String downloadProgressAsString = matcher.group(0).replace("%", "");
			double downloadProgress = Double.parseDouble(downloadProgressAsString);

			double mappedUploadProgress = map(downloadProgress, 0, 100, currentProgress, 1);

			onProgressUpdate.publish(new FirmwareUpdateProgressEventData(
					FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS,
					mappedUploadProgress));
		}
	}

	private Process prepareProcess(String... parameters) throws IOException {
		ProcessBuilder processBuilder = new ProcessBuilder();
		processBuilder.command(parameters);
		// Merging stderr into stdout lets executeCommand see both streams through a single reader.
		processBuilder.redirectErrorStream(true);

		return processBuilder.start();
	}

	protected abstract String getToolUrlWindows();

	protected abstract String getToolUrlMac();

	protected abstract String getToolUrlLinux();

	/**
	 * Receives each tool output line that passes the INFO/Platform filter, before it is checked
	 * for progress and errors.
	 */
	protected abstract void handleCommandResponse(String line);

	/**
	 * Linearly rescales value from [start1, stop1] to [start2, stop2]. If start1 equals stop1 the
	 * result is NaN or infinite rather than an exception.
	 */
	private double map(double value, double start1, double stop1, double start2, double stop2) {
		return start2 + (stop2 - start2) * ((value - start1) / (stop1 - start1));
	}
}
