/*
 * Flashes firmware onto a device's serial port by driving the arduino-cli command-line tool from a
 * folder in the system temp directory, on one daemon worker thread. flashFirmware stores the
 * settings, claims the busy flag and queues updateFirmware. That method checks the tool and board
 * core with executeCommand, downloads and unzips the tool if either check fails, and then runs the
 * upload. Along the way it publishes progress, success or failure events. executeCommand reads the
 * process's merged output line by line and feeds each line to the log property and the percentage
 * parser. It fails on any "ERROR" line, a nonzero exit code or a one-minute wait.
 */
package com.brivotia.cnc.curecontrol.service.impl.firmware;

import com.brivotia.cnc.core.utils.FolderUtils;
import com.brivotia.cnc.curecontrol.config.json.RemoteSettings;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateProgressEventData;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateStep;
import com.brivotia.cnc.bendcontrol.util.MathUtil;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.device.DeviceFirmware;
import com.brivotia.cnc.core.base.event.Event;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.zeroturnaround.zip.ZipUtil;

public class FirmwareFlasherService implements FirmwareFlasher {

    private static final Logger LOGGER = LogManager.getLogger(FirmwareFlasherService.class);
    private static final String FIRMWARE_UPDATE_TOOL_NAME_WINDOWS = "arduino-cli.exe";
    private static final String FIRMWARE_UPDATE_TOOL_NAME_UNIX = "arduino-cli";
    private static final String TEMP_DIR = System.getProperty("java.io.tmpdir");
    private static final String UNIX_SERIAL_PORT_PREFIX = "/dev/";
    private static final String THREAD_NAME = "Firmware local update thread";
    /**
     * Read as minutes by the waitFor call in executeCommand.
     */
    private static final long PROCESS_TIMEOUT_DELAY = 1;
    /**
     * Finds a whole number followed by a percent sign, optionally preceded by a range start, e.g.
     * "Writing | 45%" yields the match "45%".
     */
    private static final Pattern PERCENT_PATTERN = Pattern.compile("\\b(?:\\d+[—–-])?\\d+(?:%|percent\\b)");
    private static final String TOP_LEVEL_FOLDER_NAME = "brivotia-firmware-flasher";
    private final Event<UpdateProgressEventData> onProgress = new Event<>();
    private final Event<Device> onSuccess = new Event<>();
    private final Event<Device> onFailure = new Event<>();
    /**
     * Set while a flash job is queued or running, so that a second flashFirmware call is rejected
     * instead of queued behind it.
     */
    private final AtomicBoolean busy = new AtomicBoolean();
    /**
     * Overwritten on every flashFirmware call and read later on the worker thread by getToolUrl.
     */
    private RemoteSettings remoteSettings;
    private final Path topLevelFolderPath;
    private final Path arduinoCliPath;
    private final StringProperty logMessage = new SimpleStringProperty();

    /**
     * One thread runs jobs strictly one after another; daemon status lets the JVM exit while a job
     * is still running.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable);
        thread.setName(THREAD_NAME);
        thread.setDaemon(true);
        return thread;
    });

    @Inject
    public FirmwareFlasherService() {
        // Both paths sit under the same temp subfolder that downloadTool unpacks into; the tool
        // file name depends on whether the OS is Unix.
        this.topLevelFolderPath = Paths.get(TEMP_DIR, TOP_LEVEL_FOLDER_NAME);
        this.arduinoCliPath = Paths.get(TEMP_DIR,
                TOP_LEVEL_FOLDER_NAME,
                SystemUtils.IS_OS_UNIX ? FIRMWARE_UPDATE_TOOL_NAME_UNIX : FIRMWARE_UPDATE_TOOL_NAME_WINDOWS);
    }

    @Override
    public void flashFirmware(Device device, DeviceFirmware firmware, Path pathToFirmware, RemoteSettings remoteSettings) {
        this.remoteSettings = remoteSettings;
        // getAndSet checks and claims the flag in one atomic step, so two concurrent callers
        // cannot both pass.
        if (busy.getAndSet(true)) {
            throw new IllegalStateException("Firmware already busy");
        }
        executor.execute(() -> updateFirmware(device, firmware, pathToFirmware));
    }

    /**
     * Returns true only when the "version" output contains "version" and the lowercased "core
     * list" output contains the firmware's core id. An IOException, such as a missing executable
     * or a nonzero exit, leaves both flags false and triggers a download.
     */
    private boolean prerequisitesAvailable(Device device, DeviceFirmware firmware) {
        String core = firmware.getCore();
        boolean toolAvailable = false;
        boolean coreAvailable = false;
        try {
            toolAvailable = executeCommand(true, arduinoCliPath.toString(), "version").toLowerCase().contains("version");
            coreAvailable = executeCommand(true, arduinoCliPath.toString(), "core", "list").toLowerCase().contains(core);
            LOGGER.info("Checking prerequisites. Tool available: {}, coreAvailable: {}", toolAvailable, coreAvailable);
        } catch (IOException e) {
            LOGGER.info("Downloading flash tool");
        } catch (InterruptedException e) {
            LOGGER.error(e);
            Thread.currentThread().interrupt();
        }
        return toolAvailable && coreAvailable;
    }

    private void cleanUpdateFolder(Device device, DeviceFirmware firmware) throws IOException {
        if (topLevelFolderPath.toFile().exists()) {
            if (!FolderUtils.deleteFolder(topLevelFolderPath.toFile())) {
                throw new IOException();
            }
        }
    }

    /**
     * Streams the zip from the OS-specific URL straight into the top-level folder without saving
     * the archive first.
     */
    private void downloadTool() throws IOException {
        try (InputStream inputStream = new URL(getToolUrl()).openStream()) {
            ZipUtil.unpack(inputStream, topLevelFolderPath.toFile());
        }
        onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_IN_PROGRESS, 0));
    }

    /**
     * On an OS that is none of the three, the placeholder text has no URL protocol, so new URL
     * throws MalformedURLException and updateFirmware takes its download-failure path.
     */
    private String getToolUrl(){
        return SystemUtils.IS_OS_WINDOWS ? remoteSettings.getToolUrlWindows()
                : SystemUtils.IS_OS_LINUX ? remoteSettings.getToolUrlLinux()
                : SystemUtils.IS_OS_MAC ? remoteSettings.getToolUrlMac()
                : "UNKNOWN OS TYPE";
    }

    /**
     * Progress runs 0 at start, 0.05 after any download, 0.1 before the upload, then values parsed
     * from the tool output, and 1 when finished.
     */
    private void updateFirmware(Device device, DeviceFirmware firmware, Path pathToFirmware) {
        onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_STARTED, 0.0));

        if (!prerequisitesAvailable(device, firmware)) {
            try {
                downloadTool();
            } catch (IOException e) {
                LOGGER.error(e);
                onFailure.publish(device);
                // The flag must be cleared here because this early return skips the finally block
                // below.
                busy.set(false);
                return;

            }
            onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_IN_PROGRESS, 0.05));
        }

        try {
            uploadFirmware(device, firmware, pathToFirmware);
            onSuccess.publish(device);
        } catch (IOException e) {
            LOGGER.error(e);
            onFailure.publish(device);
        } catch (InterruptedException e) {
            LOGGER.error(e);
            Thread.currentThread().interrupt();
        } finally {
            busy.set(false);
        }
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
    public Event<UpdateProgressEventData> onProgress() {
        return onProgress;
    }

    private void uploadFirmware(Device device, DeviceFirmware firmware, Path pathToFirmware)
            throws IOException, InterruptedException {
        // Linux serial port descriptors need the "/dev/" prefix.
        String portName = device.deviceConnection().getDescriptor();
        // isUnix matches only Linux, so "ttyUSB0" becomes "/dev/ttyUSB0", while a Windows "COM3"
        // or any macOS name is passed unchanged.
        boolean incorrectUnixPortNamePrefix = isUnix() && !portName.startsWith(UNIX_SERIAL_PORT_PREFIX);
        String correctedSerialPortPrefix = incorrectUnixPortNamePrefix ? UNIX_SERIAL_PORT_PREFIX : "";
        String correctedPortName = correctedSerialPortPrefix + portName;
        onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_IN_PROGRESS, 0.1));
        // Output is not collected because the upload result is judged only by exceptions from
        // executeCommand.
        executeCommand(false, arduinoCliPath.toString(), "-v", "upload",
                "-b", firmware.getFqbn(),
                "-p", correctedPortName,
                "-i", pathToFirmware.toString());
        onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_FINISHED, 1));
    }

    private String executeCommand(boolean returnOutput, String... parameters) throws IOException, InterruptedException {
        // Builds a readable form for the logs and exception messages, e.g. [arduino-cli, version]
        // becomes "[arduino-cli version]".
        String command = Arrays.toString(parameters).replace(",", "");
        LOGGER.info("Start executing command: {}", command);
        Process process = prepareProcess(parameters);

        StringBuilder output = new StringBuilder();
        boolean hasErrors = false;

        // The stream is read to its end before waitFor. Because stderr is merged into it, this
        // single reader drains everything the process writes.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                collectOutput(returnOutput, output, line);
                updateLogMessage(line);
                updateProgress(line);
                // An "ERROR" line marks the run as failed even if the process later exits with
                // code 0.
                if (line.startsWith("ERROR")) {
                    hasErrors = true;
                    LOGGER.error(line);
                }
            }
        }

        // The wait starts only after the output stream has closed.
        boolean completed = process.waitFor(PROCESS_TIMEOUT_DELAY, TimeUnit.MINUTES);
        if (!completed) {
            throw new IOException("Execution of command [%s] timed out".formatted(command));
        }

        int exitCode = process.exitValue();
        if (hasErrors || exitCode != 0) {
            throw new IOException("Execution of command [%s] failed with exit code: %s".formatted(command, exitCode));
        }

        return output.toString();
    }

    private void collectOutput(boolean returnOutput, StringBuilder output, String line) {
        if (returnOutput) {
            output.append(line).append("\n");
        }
    }

    private void updateProgress(String line) {
        // A cheap substring check filters lines before the regex runs. It applies to every
        // command, including the prerequisite checks.
        if (line.contains("Download") || line.contains("Writing") || line.contains("%")) {
            Matcher matcher = PERCENT_PATTERN.matcher(line);
            if (matcher.find()) {
                String downloadProgressAsString = matcher.group(0).replace("%", "");
                double downloadProgress = Double.parseDouble(downloadProgressAsString);
                // Moves the tool's 0–100 percentage into the 0.1–1 band, so upload progress
                // continues after the 0.1 step published before the upload.
                double mappedUploadProgress = MathUtil.mapDoubleToRange(downloadProgress, 0, 100, 0.1, 1);
                onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_IN_PROGRESS, mappedUploadProgress));
            }
        }
    }

    private Process prepareProcess(String... parameters) throws IOException {
        ProcessBuilder processBuilder = new ProcessBuilder();
        processBuilder.command(parameters);
        // Merging stderr into stdout lets executeCommand see error lines with one reader.
        processBuilder.redirectErrorStream(true);
        return processBuilder.start();
    }

    /**
     * Every line is logged. Only non-blank lines reach the property, and they are set on the
     * JavaFX application thread because observers of the property may be UI controls.
     */
    public void updateLogMessage(String response) {
        LOGGER.info("ARDUINO-CLI OUTPUT: {}", response);
        if (response != null && !response.isBlank()) {
            Platform.runLater(() -> logMessage.set(response));
        }
    }

    /**
     * Checks only for Linux in the os.name property, unlike the SystemUtils test used for the tool
     * name.
     */
    private boolean isUnix() {
        return System.getProperty("os.name")
                .toLowerCase().contains("linux");
    }

    public StringProperty getLogMessage() {
        return logMessage;
    }
}
