package com.brivotia.cnc.desktop.viewmodel.common.menu;

import com.brivotia.cnc.services.api.SettingsService;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

import org.apache.commons.lang3.SystemUtils;

/**
 * ViewModel handling the update available dialog.
 */
public class UpdateAvailableViewModel implements ViewModel
{
    private final SettingsService settingsService;

    /**
     * Instantiates a new update available view model.
     *
     * @param settingsService the settings service
     */
    @Inject
    UpdateAvailableViewModel(final SettingsService settingsService)
    {
        this.settingsService = settingsService;
    }

    /**
     * Gets the installer url for the given OS.
     *
     * @return The installer url String.
     */
    public String getInstallerUrl()
    {
        // Stays empty on any OS other than Windows or Mac, so callers get "" rather than null
        // there.
        String installerUrl = "";

        if (SystemUtils.IS_OS_WINDOWS)
        {
            // Remote settings are fetched on every call rather than cached, so each call sees
            // their current values.
            installerUrl = settingsService.getRemoteServerSettings().getWindowsInstallerUrl();
        }
        else if (SystemUtils.IS_OS_MAC)
        {
            installerUrl = settingsService.getRemoteServerSettings().getMacInstallerUrl();
        }

        return installerUrl;
    }
}
