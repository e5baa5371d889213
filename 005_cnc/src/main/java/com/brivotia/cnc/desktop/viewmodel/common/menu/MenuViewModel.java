package com.brivotia.cnc.desktop.viewmodel.common.menu;

import com.brivotia.cnc.core.base.application.json.ServerSettings;
import com.brivotia.cnc.services.api.SettingsService;
import com.brivotia.cnc.services.api.UpdateService;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

import java.util.ResourceBundle;

import javax.inject.Inject;

/**
 * ViewModel handling the main menu bar.
 */
public class MenuViewModel implements ViewModel
{
    /**
     * Filled in by mvvmfx after construction, so it cannot be used in the constructor.
     */
    @InjectResourceBundle
    private ResourceBundle resources;

    /**
     * Local settings are read once at construction. Only the user guide url is taken from them.
     */
    private final ServerSettings serverSettings;
    private final UpdateService updateService;

    /**
     * Instantiates a new menu view model.
     *
     * @param settingsService the settings service
     * @param updateService the update service
     */
    @Inject
    public MenuViewModel(final SettingsService settingsService, final UpdateService updateService)
    {
        this.serverSettings = settingsService.getLocalServerSettings();
        this.updateService = updateService;
    }

    /**
     * Gets the url of the user guide.
     *
     * @return The user guide url String
     */
    public String getUserGuideUrl()
    {
        return serverSettings.getUserGuideUrl();
    }

    /**
     * Checks for application updates.
     */
    public void checkForUpdates()
    {
        // Availability is checked first, so appRequiresUpdate is only asked when the update server
        // can be reached.
        if (updateService.isUpdateServerAvailable())
        {
            String key = updateService.appRequiresUpdate() ? "update-available" : "update-not-available";
            // Both the update and no-update outcomes publish a bare key. Only the error outcome
            // below carries a localized message as payload.
            publish(key);
        }
        else
        {
            publish("update-error", resources.getString("MenuViewModel.Info.ConnectionError"));
        }
    }
}
