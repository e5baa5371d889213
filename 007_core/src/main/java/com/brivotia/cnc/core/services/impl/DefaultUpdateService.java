package com.brivotia.cnc.core.services.impl;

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
        return settingsService.getRemoteServerSettings( true ).isValidAppVersion();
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
