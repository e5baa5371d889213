/*
 * Loads, fills in, resets and saves the device's local settings as JSON through JsonService,
 * exposing them to the UI via an mvvmFX ModelWrapper. Construction reads local-settings.json in
 * the root directory's .CureControl folder. If that file is absent it falls back to the defaults
 * resource, and otherwise it copies missing fields from those defaults. UI edits go to wrapper
 * properties and reach the LocalSettings object only when saveSettings commits them before
 * writing.
 */
package com.brivotia.cnc.curecontrol.model.settings;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.curecontrol.CureControl;
import com.brivotia.cnc.curecontrol.config.json.LocalSettings;
import com.brivotia.cnc.ui.osk.VirtualInputManager;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class LocalSettingsModel
{
    /**
     * Resource path that JsonService reads for default values, both on first load and on reset.
     */
    public static final String DEFAULT_SETTINGS_LOCATION = "/json/default-local-settings.json";

    private static final Logger logger = LogManager.getLogger(LocalSettingsModel.class);

    private final ModelWrapper<LocalSettings> settings = new ModelWrapper<>();
    private final JsonService jsonService;
    /**
     * Kept from the last load so that validateSettings can copy missing fields from it.
     */
    private LocalSettings defaultSettings;

    @Inject
    public LocalSettingsModel(JsonService jsonService)
    {
        this.jsonService = jsonService;
        initialize();
    }

    private void initialize()
    {
        loadSettings();
    }

    public void saveSettings()
    {
        // commit copies property values into the wrapped object first. Without it, the file would
        // receive the values from the last reload.
        settings.commit();
        // A failure to create the folder is only logged, and the write is still attempted.
        createFolders();
        jsonService.saveObject(getLocalSettingsFile(), settings.get());
    }

    private void loadSettings()
    {
        logger.info("Loading local settings");
        LocalSettings localSettings = jsonService.loadObject(getLocalSettingsFile(), LocalSettings.class);
        // The defaults are loaded even when the file exists, because validateSettings needs them.
        defaultSettings = jsonService.loadObject(DEFAULT_SETTINGS_LOCATION, LocalSettings.class);
        if (localSettings == null)
        {
            logger.info("Local settings file not found, loading default settings instead");
            settings.set(defaultSettings);
            // reload pushes the wrapped object's values into the wrapper's properties, so bound
            // controls show them.
            settings.reload();
            return;
        }

        settings.set(validateSettings(localSettings));
        settings.reload();
    }

    private LocalSettings validateSettings(LocalSettings settings)
    {
        if (settings == null)
            return defaultSettings;

        if (settings.getProgramLoadFolder() == null)
            settings.setProgramLoadFolder(defaultSettings.getProgramLoadFolder());

        if (settings.getVirtualInputMode() == null)
            settings.setVirtualInputMode(defaultSettings.getVirtualInputMode());

        return settings;
    }

    private void createFolders()
    {
        File file = getLocalSettingsFile();
        if (!file.getParentFile().exists())
        {
            try
            {
                Files.createDirectories(file.getParentFile().toPath());
            } catch (IOException e)
            {
                logger.error(e);
            }
        }
    }

    private File getLocalSettingsFile()
    {
        return Paths.get(CureControl.getRootDirectory(), ".CureControl", "local-settings.json").toFile();
    }

    public void resetAllSettings()
    {
        // Loads a fresh copy of the defaults and leaves the defaultSettings field as it was.
        // Nothing is written to disk until saveSettings runs.
        LocalSettings defaultSettings = jsonService.loadObject(DEFAULT_SETTINGS_LOCATION, LocalSettings.class);
        settings.set(defaultSettings);
        settings.reload();
    }

    public ObjectProperty<VirtualInputManager.Mode> virtualInputModeProperty()
    {
        // Changes made through this property stay in the wrapper until saveSettings commits them.
        return settings.field("virtualInputMode", LocalSettings::getVirtualInputMode, LocalSettings::setVirtualInputMode);
    }
}
