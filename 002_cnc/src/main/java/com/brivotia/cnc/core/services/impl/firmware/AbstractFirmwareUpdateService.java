package com.brivotia.cnc.core.services.impl.firmware;

import com.brivotia.cnc.core.device.Device;
import com.brivotia.cnc.core.device.DeviceFirmware;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.firmware.FirmwareUpdateProgressEventData;
import com.brivotia.cnc.core.firmware.FirmwareUpdateStep;
import com.brivotia.cnc.core.services.api.firmware.FirmwareUpdateService;
import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.core.utils.FolderUtils;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.zeroturnaround.zip.ZipUtil;

/**
 * Abstract base implementation for {@link FirmwareUpdateService}.
 */
@Deprecated
public abstract class AbstractFirmwareUpdateService implements FirmwareUpdateService {

  private static final Logger LOGGER = LogManager.getLogger(AbstractFirmwareUpdateService.class);

  private static final String THREAD_NAME = "Firmware update thread";
  
  private static final String TEMP_DIR = System.getProperty("java.io.tmpdir");
  
  private static final String ATTACHED_BOARD_NAME = "arduino:avr:uno";
  
  private static final String FIRMWARE_UPDATE_FOLDER = "brivotia-cnc-firmware-update";
  
  private static final String FIRMWARE_UPDATE_TOOL_NAME_WINDOWS = "arduino-cli.exe";
  
  private static final String FIRMWARE_UPDATE_TOOL_NAME_UNIX = "arduino-cli";
  
  private static final String UNIX_SERIAL_PORT_PREFIX = "/dev/";
  
  private final ExecutorService executor 
      = Executors.newSingleThreadExecutor(DaemonThreadFactory.withName(THREAD_NAME));
  
  /** Event that will be triggered when firmware update progress is updated. */
  private final Event<FirmwareUpdateProgressEventData> onProgressUpdate = new Event<>();
  
  /** Event that will be triggered when the service executes the given firmware update successfully. */
  private final Event<Device> onSuccess = new Event<>();
  
  /** Event that will be triggered when the service fails to execute the given firmware update. */
  private final Event<Device> onFailure = new Event<>();
  
  /** Path to the folder containing firmware update tool. */
  private final Path firmwareUpdateFolder;
  
  /** Path to the firmware update tool. */
  private final Path firmwareUpdateToolPath;
  
  /** Flag used to synchronize the calls to {@link #updateFirmware(Device, DeviceFirmware)}. */
  private final AtomicBoolean busy = new AtomicBoolean();
  
  /**
   * Constructor.
   */
  public AbstractFirmwareUpdateService() {
    this.firmwareUpdateFolder = Paths.get(TEMP_DIR, FIRMWARE_UPDATE_FOLDER);
    String toolName = SystemUtils.IS_OS_UNIX ? FIRMWARE_UPDATE_TOOL_NAME_UNIX : FIRMWARE_UPDATE_TOOL_NAME_WINDOWS;
    this.firmwareUpdateToolPath = Paths.get(TEMP_DIR, FIRMWARE_UPDATE_FOLDER, toolName);
  }
  
  @Override
  public void updateFirmware(final Device device, final DeviceFirmware firmware) {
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
   * Updates a device's firmware.
   * 
   * @param device device
   * @param firmware firmware
   */
  private void updateFirmwareImpl(final Device device, final DeviceFirmware firmware) {
    try {
      cleanUpdateFolder();
      downloadTool();
      makeToolExecutable();
      downloadFirmware(firmware, getFirmwareFolderName(device));
      updateIndex();
      installCore();
      attachBoard();
      uploadFirmware(device);
      Thread.sleep(2000);
      onSuccess.publish(device);
    } catch (InterruptedException exception) {
        LOGGER.error(exception);
        Thread.currentThread().interrupt();
        return;
    } catch (final IOException exception) {
      LOGGER.error(exception);
      onFailure.publish(device);
    } finally {
      busy.set(false);
    }
  }
  
  /**
   * Clean the last folder used for firmware update.
   * 
   * @throws IOException if the previous folder cannot be deleted
   */
  private void cleanUpdateFolder() throws IOException {
    onProgressUpdate.publish(new FirmwareUpdateProgressEventData(FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS, 0.0));
    if (firmwareUpdateFolder.toFile().exists() && !FolderUtils.deleteFolder(firmwareUpdateFolder.toFile())) {
      throw new IOException();
    }
  }
  
  /**
   * Download the firmware update tool to the given update folder.
   * 
   * @throws IOException if the firmware update tool cannot be downloaded or unpacked
   */
  private void downloadTool() throws IOException {
    try (InputStream inputStream = new URL(getToolUrl()).openStream()) {
      ZipUtil.unpack(inputStream, firmwareUpdateFolder.toFile());
    }
    onProgressUpdate.publish(new FirmwareUpdateProgressEventData(FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS, 0.17));
  }
  
  /**
   * Make the downloaded tool executable.
   * 
   * @throws SecurityException if the tool's permissions may not be changed
   */
  private void makeToolExecutable() throws SecurityException {
    onProgressUpdate.publish(new FirmwareUpdateProgressEventData(FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS, 0.3));
    if (SystemUtils.IS_OS_UNIX) {
      try {
        File cliExecFile = new File(firmwareUpdateToolPath.toString());
        cliExecFile.setExecutable(true);
      } catch (SecurityException exception) {
        throw exception;
      }
    }
  }
  
  /**
   * Downloads the given firmware to the given firmware folder.
   * 
   * @param firmware firmware to be downloaded
   * @param folderName folder of the firmware
   * @throws IOException if the firmware cannot be downloaded or stored
   */
  private void downloadFirmware(final DeviceFirmware firmware, final String folderName) throws IOException {
    Path targetFolder = firmwareUpdateFolder.resolve(folderName)
            .resolve("build")
            .resolve(ATTACHED_BOARD_NAME.replace(":", "."));
    Files.createDirectories(targetFolder);
    LOGGER.info(firmware.getUrl());
    try (InputStream inputStream = new URL(firmware.getUrl()).openStream()) {
      Files.copy(inputStream, targetFolder.resolve(folderName + ".ino.hex"), StandardCopyOption.REPLACE_EXISTING);
    }
    LOGGER.info(targetFolder.resolve(folderName + ".ino.hex"));
    onProgressUpdate.publish(new FirmwareUpdateProgressEventData(FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS, 0.34));
  }
  
  /**
   * Update the index of the firmware tool.
   * @throws IOException if the tool reports an error
   */
  private void updateIndex() throws IOException {
    executeCommand(firmwareUpdateToolPath.toString(), "-v", "core", "update-index");
    onProgressUpdate.publish(new FirmwareUpdateProgressEventData(FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS, 
            0.51));
  }
  
  /**
   * Install the core of the firmware tool.
   * @throws IOException if the tool reports an error
   */
  private void installCore() throws IOException {
    executeCommand(firmwareUpdateToolPath.toString(), "-v", "core", "install", "arduino:avr");
    onProgressUpdate.publish(new FirmwareUpdateProgressEventData(FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS, 
            0.68));
  }
  
  /**
   * Attach the board to the firmware tool.
   * @throws IOException if the tool reports an error
   */
  private void attachBoard() throws IOException {
    executeCommand(firmwareUpdateToolPath.toString(), "-v", "board", "attach", ATTACHED_BOARD_NAME);
    onProgressUpdate.publish(new FirmwareUpdateProgressEventData(FirmwareUpdateStep.FIRMWARE_UPDATE_IN_PROGRESS,
            0.85));
  }
  
  /**
   * Upload the firmware using the firmware tool.
   * @throws IOException if the tool reports an error
   */
  private void uploadFirmware(Device device) throws IOException {
    String portName = device.getPortName();
    executeCommand(firmwareUpdateToolPath.toString(), "-v", "upload", "-b", ATTACHED_BOARD_NAME,
            "-p", (SystemUtils.IS_OS_UNIX && !portName.startsWith(UNIX_SERIAL_PORT_PREFIX) ? UNIX_SERIAL_PORT_PREFIX : "")
                    + device.getPortName(),
            firmwareUpdateFolder.resolve(getFirmwareFolderName(device)).toString());
    LOGGER.info(firmwareUpdateFolder.resolve(getFirmwareFolderName(device)).toString());
    onProgressUpdate.publish(new FirmwareUpdateProgressEventData(FirmwareUpdateStep.FIRMWARE_UPDATE_FINISHED, 
            1.0));
  }
  
  private String getToolUrl() {
    return SystemUtils.IS_OS_WINDOWS ? getToolUrlWindows() : getToolUrlMac();
  }
  
  private void executeCommand(final String... parameters) throws IOException {
    boolean hasErrors = false;
    Process process = prepareProcess(parameters);

    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
      String line;
      while ((line = reader.readLine()) != null) {
        if (line.startsWith("ERROR")) {
          hasErrors = true;
          LOGGER.error(line);
        }
      }
    }
    
    int exitCode;
    try {
      exitCode = process.waitFor();
    } catch (InterruptedException exception) {
      Thread.currentThread().interrupt();
      throw new IOException(exception);
    }
    
    if (hasErrors || exitCode != 0) {
      throw new IOException();
    }
  }
  
  private Process prepareProcess(final String... parameters) throws IOException {
    ProcessBuilder processBuilder = new ProcessBuilder();
    processBuilder.command(parameters);
    processBuilder.redirectErrorStream(true);
    return processBuilder.start();
  }
  
  private String getFirmwareFolderName(Device device) {
    return device.getName().replaceAll("\\s+", "_");
  }
  
  protected abstract String getToolUrlWindows();
  
  protected abstract String getToolUrlMac();
  
}
