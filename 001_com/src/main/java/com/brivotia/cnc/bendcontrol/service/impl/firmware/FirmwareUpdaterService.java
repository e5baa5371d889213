/*
 * Specializes AbstractFirmwareUpdateService by supplying the per-OS tool URLs from RemoteSettings
 * and by forwarding each tool response to the log and to a JavaFX string property.
 */
package com.brivotia.cnc.bendcontrol.service.impl.firmware;

import com.brivotia.cnc.curecontrol.config.json.RemoteSettings;
import com.brivotia.cnc.expcore.services.impl.firmware.AbstractFirmwareUpdateService;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Firmware updater service implementation.
 */
public class FirmwareUpdaterService extends AbstractFirmwareUpdateService {

  private static final Logger LOGGER = LogManager.getLogger(FirmwareUpdaterService.class);

  private final RemoteSettings remoteSettings;

  private final StringProperty logMessage = new SimpleStringProperty();

  @Inject
  public FirmwareUpdaterService(RemoteSettings remoteSettings) {
    this.remoteSettings = remoteSettings;
  }

  /**
   * Each URL is read from RemoteSettings at each call rather than stored in this class.
   */
  @Override
  protected String getToolUrlWindows() {
    return remoteSettings.getToolUrlWindows();
  }

  @Override
  protected String getToolUrlMac() {
    return remoteSettings.getToolUrlMac();
  }

  @Override
  protected String getToolUrlLinux() {
    return remoteSettings.getToolUrlLinux();
  }

  @Override
  protected void handleCommandResponse(String response) {
    LOGGER.info("ARDUINO-CLI-OUTPUT: {}", response);
    // Null responses are logged but skipped; unlike FirmwareFlasherService, blank lines still
    // reach the property, which is set on the JavaFX thread.
    if (response != null) {
      Platform.runLater(() -> logMessage.set(response));
    }
  }

  public StringProperty getLogMessage() {
    return logMessage;
  }
}
