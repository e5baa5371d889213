/*
 * Keeps user settings the same way as local settings: a ModelWrapper around a UserSettings object
 * read from user-settings.json in the root directory's .CureControl folder, or from the defaults
 * resource when that file is absent. saveSettings commits the wrapper properties to the object and
 * writes it back. resetSettings swaps in fresh defaults without saving. The stay-warm duration is
 * not part of this wrapper, and its accessors forward to MachineStatusModel's property.
 */
package com.brivotia.cnc.curecontrol.model.settings;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.curecontrol.CureControl;
import com.brivotia.cnc.curecontrol.config.json.UserSettings;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javafx.beans.property.IntegerProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class UserSettingsModel
{
    public static final String DEFAULT_SETTINGS_LOCATION = "/json/default-user-settings.json";

    private static final Logger logger = LogManager.getLogger(UserSettingsModel.class);

    private final ModelWrapper<UserSettings> settings = new ModelWrapper<>();
    /**
     * Owns the stay-warm property that the accessors at the end of this class expose.
     */
    private final MachineStatusModel machineStatusModel;
    private final JsonService jsonService;
    private UserSettings defaultSettings;

    @Inject
    public UserSettingsModel(MachineStatusModel machineStatusModel, JsonService jsonService)
    {
        this.machineStatusModel = machineStatusModel;
        this.jsonService = jsonService;
        initialize();
    }

    private void initialize()
    {
        loadSettings();
    }

    public void saveSettings()
    {
        // A null wrapped object is replaced by the defaults before committing, so the save writes
        // the defaults rather than null.
        settings.set(validateSettings(settings.get()));
        settings.commit();
        createFolders();
        jsonService.saveObject(getLocalSettingsFile(), settings.get());
    }

    private void loadSettings()
    {
        logger.info("Loading user settings");
        UserSettings userSettings = jsonService.loadObject(getLocalSettingsFile(), UserSettings.class);
        // Loaded even when the file exists, since validateSettings returns it for a null object.
        defaultSettings = jsonService.loadObject(DEFAULT_SETTINGS_LOCATION, UserSettings.class);
        if (userSettings == null)
        {
            logger.info("User settings file not found, loading default settings instead");
            settings.set(defaultSettings);
            settings.reload();
            return;
        }

        // userSettings is already non-null here, so validateSettings returns it unchanged.
        userSettings = validateSettings(userSettings);
        settings.set(userSettings);
        settings.reload();
    }

    private UserSettings validateSettings(UserSettings userSettings)
    {
        if (userSettings == null)
            return defaultSettings;

        return userSettings;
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
        // Same folder as the local settings file, with a different file name.
        return Paths.get(CureControl.getRootDirectory(), ".CureControl", "user-settings.json").toFile();
    }

    public void resetSettings()
    {
        // Loads a fresh copy and leaves the defaultSettings field untouched. Nothing is saved
        // until saveSettings runs.
        UserSettings defaultSettings = jsonService.loadObject(DEFAULT_SETTINGS_LOCATION, UserSettings.class);
        settings.set(defaultSettings);
        settings.reload();
    }

    public IntegerProperty stayWarmDurationMinutesProperty()
    {
        // Returns MachineStatusModel's own property, so a change is seen at once by that model.
        // saveSettings and resetSettings here do not touch it.
        return machineStatusModel.stayWarmMinutesProperty();
    }

    public int getStayWarmDurationMinutes()
    {
        return stayWarmDurationMinutesProperty().get();
    }

    public void setStayWarmDurationMinutes(int value)
    {
        stayWarmDurationMinutesProperty().set(value);
    }
}
