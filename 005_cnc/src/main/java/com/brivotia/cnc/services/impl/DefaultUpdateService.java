/*
 * Answers update checks by comparing versions in the remote server settings against the local
 * server settings for the app, or against the machine and module status singletons. Both app
 * checks refresh local and remote settings first, while the machine and module checks fetch only
 * the remote settings.
 */
package com.brivotia.cnc.services.impl;

import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.pojos.ModuleStatus;
import com.brivotia.cnc.core.base.application.json.ServerSettings;
import com.brivotia.cnc.services.api.SettingsService;
import com.brivotia.cnc.services.api.UpdateService;

import javax.inject.Inject;

public class DefaultUpdateService implements UpdateService
{
    private final SettingsService settingsService;
    private ServerSettings localServerSettings;
    private ServerSettings remoteServerSettings;

    @Inject
    public DefaultUpdateService(SettingsService settingsService)
    {
        this.settingsService = settingsService;
    }

    @Override
    public boolean appRequiresUpdate()
    {
        refreshSettings();
        // The comparison is strictly greater, so remote 5 against local 5 gives false and remote 6
        // gives true.
        return remoteServerSettings.getAppVersion() > localServerSettings.getAppVersion();
    }

    @Override
    public boolean isUpdateServerAvailable()
    {
        refreshSettings();
        // Availability is judged only by whether the freshly fetched remote settings report a
        // valid app version.
        return remoteServerSettings.isValidAppVersion();
    }

    @Override
    public boolean machineRequiresUpdate()
    {
        remoteServerSettings = settingsService.getRemoteServerSettings();
        return remoteServerSettings.getMachineVersion() > MachineStatus.INSTANCE.getVersionNumber();
    }

    @Override
    public boolean moduleRequiresUpdate()
    {
        remoteServerSettings = settingsService.getRemoteServerSettings();
        return remoteServerSettings.getModuleVersion() > ModuleStatus.INSTANCE.getVersionNumber();
    }

    private void refreshSettings()
    {
        localServerSettings = settingsService.getLocalServerSettings();
        remoteServerSettings = settingsService.getRemoteServerSettings();
    }
}
