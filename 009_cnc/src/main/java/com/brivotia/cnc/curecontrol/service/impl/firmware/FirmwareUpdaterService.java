/*
 * Adapts the shared firmware update base class to this application. The per-OS tool download URLs
 * come from the injected RemoteSettings. Each command response is logged and exposed through a
 * JavaFX string property that UI code can observe.
 */
package com.brivotia.cnc.curecontrol.service.impl.firmware;

import com.brivotia.cnc.curecontrol.config.json.RemoteSettings;
import com.brivotia.cnc.expcore.services.impl.firmware.AbstractFirmwareUpdateService;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FirmwareUpdaterService extends AbstractFirmwareUpdateService {

    private static final Logger LOGGER = LogManager.getLogger(FirmwareUpdaterService.class);
    private final RemoteSettings remoteSettings;
    private final StringProperty logMessage = new SimpleStringProperty();

    @Inject
    public FirmwareUpdaterService(RemoteSettings remoteSettings) {
        this.remoteSettings = remoteSettings;
    }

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

    /**
     * Null responses are skipped, but blank ones still replace the shown message. The update is
     * posted to the JavaFX application thread.
     */
    @Override
    protected void handleCommandResponse(String response) {
        LOGGER.info("ARDUINO-CLI-OUTPUT: {}", response);
        if (response != null) {
            Platform.runLater(() -> logMessage.set(response));
        }
    }

    public StringProperty getLogMessage() {
        return logMessage;
    }
}
