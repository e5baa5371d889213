/*
 * Flashes firmware to a device by running a command-line tool as a child process on one background
 * daemon thread. flashFirmware claims the busy flag and queues updateFirmware, which first runs
 * the tool's version and core-list commands to confirm that the tool and the firmware's core are
 * installed, then runs an upload against the device's serial port. Every output line of every
 * command is logged, pushed to a JavaFX property on the FX thread and scanned for a percentage to
 * publish progress. Success, failure and progress events are published from the worker thread, not
 * the caller's.
 */
package com.brivotia.cnc.bendcontrol.service.impl.firmware;

import com.brivotia.cnc.bendcontrol.service.impl.UpdateProgressEventData;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateStep;
import com.brivotia.cnc.bendcontrol.util.MathUtil;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.device.DeviceFirmware;
import com.brivotia.cnc.core.base.event.Event;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Service for flashing firmware on devices.
 */
// Implementation uses arduino-cli to flash the firmware.
public class FirmwareFlasherService implements FirmwareFlasher {

  private static final Logger LOGGER = LogManager.getLogger(FirmwareFlasherService.class);
  private static final String FIRMWARE_UPDATE_TOOL_NAME = "arduino-cli";
  private static final String UNIX_SERIAL_PORT_PREFIX = "/dev/";
  private static final String THREAD_NAME = "Firmware local update thread";
  /**
   * Minutes to wait for the process to exit once its output stream has closed; see executeCommand.
   */
  private static final long PROCESS_TIMEOUT_DELAY = 1;
  /**
   * Matches a number followed by % or by the word percent, optionally preceded by a number and a
   * dash, e.g. the 42% in a line reading Writing 42%.
   */
  private static final Pattern PERCENT_PATTERN = Pattern.compile("\\b(?:\\d+[—–-])?\\d+(?:%|percent\\b)");

  private final Event<UpdateProgressEventData> onProgress = new Event<>();
  private final Event<Device> onSuccess = new Event<>();
  private final Event<Device> onFailure = new Event<>();

  /**
   * Set while a flash is queued or running, so overlapping flashes are refused.
   */
  private final AtomicBoolean busy = new AtomicBoolean();

  private final StringProperty logMessage = new SimpleStringProperty();

  /**
   * One daemon worker thread: flashes run one after another off the caller's thread and do not
   * keep the JVM from exiting.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r);
    thread.setName(THREAD_NAME);
    thread.setDaemon(true);
    return thread;
  });

  @Inject
  public FirmwareFlasherService() {
  }

  @Override
  public void flashFirmware(Device device, DeviceFirmware firmware, Path pathToFirmware) {
    // getAndSet claims the flag atomically, so of two concurrent callers only one proceeds and the
    // other gets IllegalStateException on its own thread; updateFirmware clears the flag.
    if (busy.getAndSet(true)) {
      throw new IllegalStateException("Firmware already busy");
    }

    executor.execute(() -> updateFirmware(device, firmware, pathToFirmware));
  }

  private boolean prerequisitesAvailable(Device device, DeviceFirmware firmware) {
    String core = firmware.getCore();
    boolean toolAvailable = false, coreAvailable = false;

    try {
      // Both checks search lowercased output, so the tool counts as present when its version
      // output contains "version", and the core is found only if firmware.getCore() is written in
      // lowercase.
      toolAvailable = executeCommand(
          true,
          FIRMWARE_UPDATE_TOOL_NAME,
          "version").toLowerCase().contains("version");
      coreAvailable = executeCommand(
          true,
          FIRMWARE_UPDATE_TOOL_NAME,
          "core",
          "list").toLowerCase().contains(core);
      LOGGER.info("Checking prerequisites. Tool available: {}, coreAvailable: {}", toolAvailable, coreAvailable);
    } catch (IOException e) {
      // An I/O failure here publishes onFailure and leaves both flags false, so updateFirmware
      // then takes its early return.
      LOGGER.error(e);
      onFailure.publish(device);
    } catch (InterruptedException e) {
      LOGGER.error(e);
      // Restores the interrupt flag; the method then returns false, because the check that was
      // interrupted never assigned its flag.
      Thread.currentThread().interrupt();
    }

    return toolAvailable && coreAvailable;
  }

  private void updateFirmware(Device device, DeviceFirmware firmware, Path pathToFirmware) {
    // When prerequisites are missing, busy is released here because the finally block below is not
    // reached.
    if (!prerequisitesAvailable(device, firmware)) {
      LOGGER.error("Firmware flashing tools are not fully available on the system. Please consult the support.");
      busy.set(false);
      return;
    }

    try {
      // Progress runs STARTED 0, IN_PROGRESS 0.1, then parsed IN_PROGRESS values, and finally
      // FINISHED 1 from uploadFirmware.
      onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_STARTED, 0));
      uploadFirmware(device, firmware, pathToFirmware);
      onSuccess.publish(device);
    } catch (IOException e) {
      LOGGER.error(e);
      onFailure.publish(device);
    } catch (InterruptedException e) {
      LOGGER.error(e);
      // Interruption publishes neither success nor failure; it only restores the interrupt flag.
      Thread.currentThread().interrupt();
    } finally {
      // Released on success, failure and interruption, so the next flashFirmware call is accepted.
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

  private void uploadFirmware(Device device, DeviceFirmware firmware, Path pathToFirmware) throws IOException, InterruptedException {
    String portName = device.deviceConnection().getDescriptor();
    // On Linux a bare port name gets the /dev/ prefix, e.g. ttyUSB0 becomes /dev/ttyUSB0; names
    // that already start with /dev/, and all names on other systems such as COM3, pass through
    // unchanged.
    boolean incorrectUnixPortNamePrefix = isUnix() && !(portName.startsWith(UNIX_SERIAL_PORT_PREFIX));
    String correctedSerialPortPrefix = incorrectUnixPortNamePrefix ? UNIX_SERIAL_PORT_PREFIX : "";
    String correctedPortName = correctedSerialPortPrefix + portName;

    onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_IN_PROGRESS, 0.1));
    // --fixme consider catching ioexceptions separately to provide clear message to user what exactly happened
    executeCommand(
        false,
        FIRMWARE_UPDATE_TOOL_NAME,
        "-v",
        "upload",
        "-b", firmware.getFqbn(),
        "-p", correctedPortName,
        "-i", pathToFirmware.toString());

    // Reached only when executeCommand did not throw, that is, with no ERROR line and exit code 0.
    onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_FINISHED, 1));
  }

  private String executeCommand(boolean returnOutput, String... parameters) throws IOException, InterruptedException {
    // Log-only form of the command, e.g. [arduino-cli version]: Arrays.toString adds brackets and
    // commas, and the commas are stripped.
    String command = Arrays.toString(parameters).replace(",", "");
    LOGGER.info("Start executing command: {}", command);
    Process process = prepareProcess(parameters);
    StringBuilder output = new StringBuilder();

    final boolean hasErrors;

    // prepareProcess merges stderr into this stream, so ERROR lines from either stream are seen;
    // the stream is read to its end before waiting, so the one-minute timeout starts only after
    // the tool closes its output.
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {

      String line;
      boolean errors = false;
      while ((line = reader.readLine()) != null) {
        collectOutput(returnOutput, output, line);
        updateLogMessage(line);
        updateProgress(line);

        // A line starting with ERROR fails the command even when the exit code is 0.
        if (line.startsWith("ERROR")) {
          errors = true;
          LOGGER.error(line);
        }
      }

      hasErrors = errors;
    }

    boolean completed = process.waitFor(PROCESS_TIMEOUT_DELAY, TimeUnit.MINUTES);
    if (!completed) {
      throw new IOException("Execution of command [%s] timed out".formatted(command));
    }

    int exitCode = process.exitValue();

    if (hasErrors || exitCode != 0) {
      throw new IOException(
          "Execution of command [%s] failed with exit code: %s".formatted(command, exitCode));
    }

    // Empty when returnOutput is false, since collectOutput appended nothing.
    return output.toString();
  }

  private void collectOutput(boolean returnOutput, StringBuilder output, String line) {
    if (returnOutput) {
      output.append(line).append("\n");
    }
  }

  private void updateProgress(String line) {
    // A cheap substring check runs before the regex. Example: "Writing 50%" yields 50, which is
    // mapped from 0–100 onto 0.1–1, the span between the 0.1 published before upload and the final
    // 1.
    if (line.contains("Download") || line.contains("Writing") || line.contains("%")) {
      Matcher matcher = PERCENT_PATTERN.matcher(line);
      if (matcher.find()) {
        String downloadProgressAsString = matcher.group(0).replace("%", "");
        double downloadProgress = Double.parseDouble(downloadProgressAsString);
        double mappedUploadProgress = MathUtil.mapDoubleToRange(downloadProgress, 0, 100, 0.1, 1);

        onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_IN_PROGRESS, mappedUploadProgress));
      }
    }
  }

  private Process prepareProcess(String... parameters) throws IOException {
    ProcessBuilder processBuilder = new ProcessBuilder();
    processBuilder.command(parameters);
    processBuilder.redirectErrorStream(true);
    return processBuilder.start();
  }

  /**
   * Every line is logged, but only non-blank lines reach the property, which is set through
   * Platform.runLater so listeners run on the JavaFX application thread.
   */
  public void updateLogMessage(String response) {
    LOGGER.info("ARDUINO-CLI OUTPUT: {}", response);
    if (response != null && !response.isBlank()) {
      Platform.runLater(() -> logMessage.set(response));
    }
  }

  private boolean isUnix() {
    // Only Linux matches, so macOS names, which do not contain "linux", get no /dev/ correction.
    return System.getProperty("os.name").toLowerCase().contains("linux");
  }

  /**
   * Holds the latest non-blank tool output line, updated on the JavaFX thread.
   */
  public StringProperty getLogMessage() {
    return logMessage;
  }
}
