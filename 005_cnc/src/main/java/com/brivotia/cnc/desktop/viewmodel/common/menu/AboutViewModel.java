package com.brivotia.cnc.desktop.viewmodel.common.menu;

import com.brivotia.cnc.core.base.application.json.ServerSettings;
import com.brivotia.cnc.services.api.SettingsService;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

/**
 * ViewModel handling the about box.
 */
public class AboutViewModel implements ViewModel
{
    /**
     * Read once when the view model is built, so the same settings object is used for every later
     * call.
     */
    private final ServerSettings serverSettings;

    /**
     * Instantiates a new about view model.
     *
     * @param settingsService the settings service
     */
    @Inject
    public AboutViewModel(final SettingsService settingsService)
    {
        serverSettings = settingsService.getLocalServerSettings();
    }

    /**
     * Gets the app version.
     *
     * @return The app version String
     */
    public String getAppVersion()
    {
        // The version is always returned as text through String.valueOf, whatever type
        // getAppVersion returns.
        return String.valueOf(serverSettings.getAppVersion());
    }
}
