/*
 * Supplies the firmware-update base class with its tool download locations and its
 * command-response handling. The Windows and Mac locations are read from the injected
 * RemoteSettings on each call.
 */
package com.brivotia.cnc.cutcontrol.service;

import com.brivotia.cnc.cutcontrol.model.json.RemoteSettings;
import com.brivotia.cnc.expcore.services.impl.firmware.AbstractFirmwareUpdateService;

import javax.inject.Inject;

public class CutControlFirmwareUpdateService extends AbstractFirmwareUpdateService {
    private final RemoteSettings remoteSettings;

    @Inject
    public CutControlFirmwareUpdateService(RemoteSettings remoteSettings) {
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
        // Linux is not read from the settings; it always returns an empty string.
        return "";
    }

    @Override
    protected void handleCommandResponse(String response) {
    }
}
