/*
 * Supplies the firmware update base class with the tool download locations for Windows and Mac,
 * taken from the remote settings model when asked. The resource service is passed straight to the
 * base class.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.firmware;

import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.impl.firmware.AbstractFirmwareUpdateService;
import com.brivotia.cnc.machines.firecontrol.model.RemoteSettingsModel;

import javax.inject.Inject;

public class FireControlFirmwareUpdateService extends AbstractFirmwareUpdateService {

    private final RemoteSettingsModel remoteSettingsModel;

    @Inject
    public FireControlFirmwareUpdateService(ResourceService resourceService, RemoteSettingsModel remoteSettingsModel) {
        super(resourceService);
        this.remoteSettingsModel = remoteSettingsModel;
    }

    /**
     * Calls remoteSettingsModel.get() on every call instead of keeping a copy, so the URL is
     * whatever the model holds at that moment.
     */
    protected String getToolUrlWindows() {
        return remoteSettingsModel.get().getToolUrlWindows();
    }

    protected String getToolUrlMac() {
        return remoteSettingsModel.get().getToolUrlMac();
    }

}
