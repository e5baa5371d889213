package com.brivotia.cnc.core.services.impl;

import com.brivotia.cnc.core.base.application.json.ServerSettings;
import com.brivotia.cnc.core.services.api.UpdateService;

import javax.inject.Inject;

public class DefaultUpdateService implements UpdateService
{
    private final DefaultSettingsService settingsService;

    @Inject
    public DefaultUpdateService( DefaultSettingsService settingsService )
    {
        this.settingsService = settingsService;
    }

    @Override
    public boolean appRequiresUpdate()
    {
        // Only a strictly newer remote version counts as an update. An equal version, or a newer
        // local one, returns false.
        return settingsService.getRemoteServerSettings().getAppVersion() >
               settingsService.getLocalServerSettings().getAppVersion();
    }

    @Override
    public boolean isUpdateServerAvailable()
    {
        // A refresh that fails keeps the settings held before it (the local copy when none was ever
        // read), so only newly read settings show that the server answered.
        ServerSettings held = settingsService.getRemoteServerSettings();
        ServerSettings refreshed = settingsService.getRemoteServerSettings( true );
        return refreshed != held && refreshed.isValidAppVersion();
    }

    /**
     * Always false, so machine updates are never reported by this service.
     */
    @Override
    public boolean machineRequiresUpdate()
    {
        return false;
    }

    @Override
    public boolean moduleRequiresUpdate()
    {
        return false;
    }
}
