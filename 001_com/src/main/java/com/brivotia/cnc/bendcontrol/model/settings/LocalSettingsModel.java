/*
 * Holds the local operator settings, such as unit, virtual input mode, jog steps and speeds and
 * hold timeout, as JSON under the user's home folder. The constructor loads the saved file, fills
 * missing values from the bundled defaults and places the result in a ModelWrapper whose named
 * properties the views bind to. Edits stay in those properties until saveSettings commits them to
 * the LocalSettings object and writes the file. Nothing here saves automatically, and
 * resetAllSettings swaps in defaults without saving.
 */
package com.brivotia.cnc.bendcontrol.model.settings;

import com.brivotia.cnc.bendcontrol.config.json.LocalSettings;
import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.ui.osk.VirtualInputManager;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.BooleanGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.BooleanSetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.IntGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.IntSetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.ObjectGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.ObjectSetter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class LocalSettingsModel
{
    public static final String DEFAULT_SETTINGS_LOCATION = "/json/default-local-settings.json";

    private static final Logger logger = LogManager.getLogger(LocalSettingsModel.class);

    /**
     * Edits made through the Property methods live in the wrapper; commit copies them into the
     * wrapped LocalSettings, and reload copies the other way.
     */
    private final ModelWrapper<LocalSettings> settings = new ModelWrapper<>();
    /**
     * Kept after loading so validateSettings can take per-field fallbacks from it; when no local
     * file exists it is also the object being edited.
     */
    private LocalSettings defaultSettings;

    private final JsonService jsonService;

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

    /**
     * Save the current settings to file.
     */
    public void saveSettings()
    {
        settings.commit();
        // Ensures the folder exists before writing, since the JSON file goes inside it.
        createFolders();
        
        jsonService.saveObject(getLocalSettingsFile(), settings.get());
    }

    /**
     * Loads the local settings from file.
     */
    private void loadSettings()
    {
        logger.info("Loading local settings");

        LocalSettings local = jsonService.loadObject(getLocalSettingsFile(), LocalSettings.class);
        // Defaults are loaded even when the local file exists, because validation needs them as
        // fallbacks.
        defaultSettings = jsonService.loadObject(DEFAULT_SETTINGS_LOCATION, LocalSettings.class);
        
        if (local == null)
        {
            logger.info("Local settings file not found, loading default settings instead");
            // The default object itself becomes the wrapped model, so committed edits also change
            // defaultSettings.
            local = defaultSettings;
            settings.set(local);
            // reload makes the wrapper's properties match the newly set model.
            settings.reload();
            return;
        }
        
        // A file that lacks some fields still loads; validation fills them before the wrapper sees
        // them.
        local = validateSettings(local);
        settings.set(local);
        settings.reload();
    }

    /**
     * Fills each null field of local in place from defaultSettings and returns the same object; a
     * null argument returns the defaults. backGaugeContinuousJog is not checked.
     */
    private LocalSettings validateSettings(LocalSettings local)
    {
        if (local == null)
            return defaultSettings;
        
        if (local.getProgramLoadFolder() == null)
            local.setProgramLoadFolder(defaultSettings.getProgramLoadFolder());
        
        if (local.getVirtualInputMode() == null)
            local.setVirtualInputMode(defaultSettings.getVirtualInputMode());
        
        if (local.getCurrentUnit() == null)
            local.setCurrentUnit(defaultSettings.getCurrentUnit());

        if (local.getBackGaugeJogStep() == null)
            local.setBackGaugeJogStep(defaultSettings.getBackGaugeJogStep());

        if (local.getBackGaugeJogSpeed() == null)
            local.setBackGaugeJogSpeed(defaultSettings.getBackGaugeJogSpeed());

        if (local.getJogRamSpeed() == null)
            local.setJogRamSpeed(defaultSettings.getJogRamSpeed());

        if (local.getBendRamSpeed() == null)
            local.setBendRamSpeed(defaultSettings.getBendRamSpeed());

        // Zero or negative timeouts count as unset: a stored 0 or -5 is replaced by the default,
        // while 1 is kept.
        if (local.getJogHoldTimeoutSeconds() <= 0)
            local.setJogHoldTimeoutSeconds(defaultSettings.getJogHoldTimeoutSeconds());
        
        return local;
    }

    private void createFolders()
    {
        File file = getLocalSettingsFile();
        
        // Only the parent folder, <user.home>/.BendControl, is created; a failure is logged and
        // the save still goes ahead.
        if (!file.getParentFile().exists())
        {
            try
            {
                Files.createDirectories(file.getParentFile().toPath());
            }
            catch (IOException e)
            {
                logger.error(e);
            }
        }
    }

    private File getLocalSettingsFile()
    {
        // Same folder as the coordinate-system names file, under a different file name.
        return Paths.get(System.getProperty("user.home"), ".BendControl", "local-settings.json").toFile();
    }
    
    /**
     * Reset all the settings to the default settings.
     */
    public void resetAllSettings()
    {
        // Loads the resource again instead of reusing defaultSettings, so the reset takes its
        // values from the bundled file; disk changes only when saveSettings is called.
        LocalSettings local = jsonService.loadObject(DEFAULT_SETTINGS_LOCATION, LocalSettings.class);
        settings.set(local);
        settings.reload();
    }

    public Unit getCurrentUnit()
    {
        return currentUnitProperty().get();
    }
    
    public ObjectProperty<Unit> currentUnitProperty()
    {
        // Each field call with the same name returns the wrapper's one property for that field, so
        // callers and bindings share state.
        return settings.field("currentUnit", (ObjectGetter<LocalSettings, Unit>) LocalSettings::getCurrentUnit,
                (ObjectSetter<LocalSettings, Unit>) LocalSettings::setCurrentUnit);
    }
    
    public ObjectProperty<VirtualInputManager.Mode> virtualInputModeProperty()
    {
        return settings.field("virtualInputMode",
                (ObjectGetter<LocalSettings, VirtualInputManager.Mode>) LocalSettings::getVirtualInputMode,
                (ObjectSetter<LocalSettings, VirtualInputManager.Mode>) LocalSettings::setVirtualInputMode);
    }

    public  ObjectProperty<PresetUnitValue> backGaugeJogStepProperty()
    {
        return settings.field("backGaugeJogStep",
                (ObjectGetter<LocalSettings, PresetUnitValue>) LocalSettings::getBackGaugeJogStep,
                (ObjectSetter<LocalSettings, PresetUnitValue>) LocalSettings::setBackGaugeJogStep);
    }

    public  ObjectProperty<PresetUnitValue> backGaugeJogSpeedProperty()
    {
        return settings.field("backGaugeJogSpeed",
                (ObjectGetter<LocalSettings, PresetUnitValue>) LocalSettings::getBackGaugeJogSpeed,
                (ObjectSetter<LocalSettings, PresetUnitValue>) LocalSettings::setBackGaugeJogSpeed);
    }

    public BooleanProperty backGaugeContinuousJogProperty()
    {
        // Unlike the object-valued fields, this one has no null fallback in validateSettings.
        return settings.field("backGaugeContinuousJog",
                (BooleanGetter<LocalSettings>) LocalSettings::isBackGaugeContinuousJog,
                (BooleanSetter<LocalSettings>) LocalSettings::setBackGaugeContinuousJog);
    }

    public ConvertingUnitValue getJogRamSpeed()
    {
        // Reads the property rather than the model, so it reflects edits not yet committed.
        return jogRamSpeedProperty().get();
    }

    public  ObjectProperty<ConvertingUnitValue> jogRamSpeedProperty()
    {
        return settings.field("jogRamSpeed",
                (ObjectGetter<LocalSettings, ConvertingUnitValue>) LocalSettings::getJogRamSpeed,
                (ObjectSetter<LocalSettings, ConvertingUnitValue>) LocalSettings::setJogRamSpeed);
    }

    public ConvertingUnitValue getBendRamSpeed()
    {
        return bendRamSpeedProperty().get();
    }

    public  ObjectProperty<ConvertingUnitValue> bendRamSpeedProperty()
    {
        return settings.field("bendRamSpeed",
                (ObjectGetter<LocalSettings, ConvertingUnitValue>) LocalSettings::getBendRamSpeed,
                (ObjectSetter<LocalSettings, ConvertingUnitValue>) LocalSettings::setBendRamSpeed);
    }

    public IntegerProperty jogHoldTimeoutSecondsProperty()
    {
        return settings.field("jogHoldTimeoutSeconds",
                (IntGetter<LocalSettings>) LocalSettings::getJogHoldTimeoutSeconds,
                (IntSetter<LocalSettings>) LocalSettings::setJogHoldTimeoutSeconds);
    }

    public int getJogHoldTimeoutSeconds()
    {
        // Goes through the property, so a value set here reaches the file only after saveSettings.
        return jogHoldTimeoutSecondsProperty().get();
    }

    /**
     * The argument is a count of seconds stored as given; unlike at load time, no check against
     * zero or negatives is made here.
     */
    public void setJogHoldTimeoutSeconds(int jogHoldTimeoutMinute)
    {
        jogHoldTimeoutSecondsProperty().set(jogHoldTimeoutMinute);
    }

}
