/*
 * Keeps per-user machine preferences in an mvvmFX ModelWrapper, so views can bind to JavaFX
 * properties. These cover unit, jog step, speed and continuous mode, spindle speed, program
 * folder, on-screen input mode, a stored position, flute count and chatter amount. The constructor
 * loads the JSON model from the user's home folder and falls back to a bundled default. It then
 * registers a shutdown hook that commits property edits into the model and writes the model back.
 * Until that commit, edits live only in the wrapper's properties.
 */
package com.brivotia.cnc.cutcontrol.manager.settings;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.ShutdownService;
import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.model.json.LocalSettings;
import com.brivotia.cnc.ui.osk.VirtualInputManager;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class LocalSettingsManager {

    private static final Logger logger = LogManager.getLogger(LocalSettingsManager.class);

    /**
     * Resource path passed to JsonService as a String rather than a File; loadSettings uses it as
     * the fallback and resetSettings uses it as the reset source.
     */
    public static final String DEFAULT_SETTINGS_LOCATION = "/json/default-local-settings.json";

    /**
     * Wraps the current LocalSettings model; every property accessor below reads from it, and
     * changes stay in its properties until commit() copies them back into the model.
     */
    private final ModelWrapper<LocalSettings> settings = new ModelWrapper<>();

    private final ShutdownService shutdownService;
    private final JsonService jsonService;

    @Inject
    public LocalSettingsManager(ShutdownService shutdownService, JsonService jsonService) {
        this.shutdownService = shutdownService;
        this.jsonService = jsonService;

        // Loading runs inside the constructor, so the wrapper already holds a model before any
        // caller can ask for a property.
        initialize();
    }

    private void initialize() {
        loadSettings();

        // Subscribed only after loading, so the shutdown save always writes the model set during
        // construction.
        shutdownService.onShutdown()
                .subscribe((e) -> saveSettings());
    }

    private void saveSettings() {
        // Without this commit, values changed through the properties would be lost, because
        // saveObject serialises the wrapped model, not the properties.
        settings.commit();

        // The .CutControl folder may not exist on a first run; creating it first gives saveObject
        // a folder to write into.
        createFolders();

        jsonService.saveObject(getLocalSettingsFile(), settings.get());
    }

    private void loadSettings() {
        logger.info("Loading local settings");

        // A null result counts as no user file, which sends loading to the bundled defaults.
        LocalSettings loadSettings = jsonService.loadObject(getLocalSettingsFile(), LocalSettings.class);

        if (loadSettings == null) {
            logger.info("Local settings file not found, loading default settings instead");
            loadSettings = jsonService.loadObject(DEFAULT_SETTINGS_LOCATION, LocalSettings.class);
        }

        // set swaps the wrapped model and reload then copies its values into every property, so
        // bound views show what was just loaded.
        settings.set(loadSettings);
        settings.reload();
    }

    private void createFolders() {
        File settingsFile = getLocalSettingsFile();
        // A failure to create the folder is only logged; saveSettings still goes on and tries the
        // write.
        if (!settingsFile.getParentFile().exists()) {
            try {
                Files.createDirectories(settingsFile.getParentFile().toPath());
            } catch (IOException e) {
                logger.error(e);
            }
        }
    }

    private File getLocalSettingsFile() {
        // Resolved on each call from the user.home system property, e.g. /home/op gives
        // /home/op/.CutControl/local-settings.json.
        return Paths.get(System.getProperty("user.home"), ".CutControl", "local-settings.json").toFile();
    }

    /**
     * Replaces current values with the defaults in memory only; the user file keeps its old
     * content until the next shutdown save overwrites it.
     */
    public void resetSettings() {
        LocalSettings loadSettings = jsonService.loadObject(DEFAULT_SETTINGS_LOCATION, LocalSettings.class);

        settings.set(loadSettings);
        settings.reload();
    }


    public Unit getCurrentUnit() {
        return currentUnitProperty().get();
    }

    public ObjectProperty<Unit> currentUnitProperty() {
        // The identifier string keys the property inside the wrapper, so repeated calls return the
        // same property rather than a new one each time.
        return settings.field("currentUnit", LocalSettings::getCurrentUnit, LocalSettings::setCurrentUnit);
    }

    public ObjectProperty<PresetUnitValue> jogStepProperty() {
        return settings.field("jogStep", LocalSettings::getJogStep, LocalSettings::setJogStep);
    }

    public ObjectProperty<PresetUnitValue> jogSpeedProperty() {
        return settings.field("jogSpeed", LocalSettings::getJogSpeed, LocalSettings::setJogSpeed);
    }

    public BooleanProperty jogContinuousProperty() {
        // The key is "continuous" while the model accessors say JogContinuous; the key only needs
        // to be unique within this wrapper.
        return settings.field("continuous", LocalSettings::isJogContinuous, LocalSettings::setJogContinuous);
    }

    public IntegerProperty spindleSpeedProperty() {
        return settings.field("spindleSpeed", LocalSettings::getSpindleSpeed, LocalSettings::setSpindleSpeed);
    }

    public String getProgramLoadFolder() {
        // A null folder in the model comes back as an empty string, so callers get no null from
        // this getter.
        return Optional.ofNullable(programLoadFolderProperty().get())
                .orElse("");
    }

    public StringProperty programLoadFolderProperty() {
        return settings.field("programLoadFolder", LocalSettings::getProgramLoadFolder, LocalSettings::setProgramLoadFolder);
    }

    public void setProgramLoadFolder(String folder) {
        // Only the wrapper property changes here; the model receives it at the next commit, which
        // in this class happens at shutdown.
        programLoadFolderProperty().setValue(folder);
    }

    public ObjectProperty<VirtualInputManager.Mode> virtualInputModeProperty() {
        return settings.field("virtualInputMode", LocalSettings::getVirtualInputMode, LocalSettings::setVirtualInputMode);
    }

    public UnitPosition getSendToFrontLocation() {
        return sendToFrontLocationProperty().get();
    }

    public ObjectProperty<UnitPosition> sendToFrontLocationProperty() {
        return settings.field("sendToFrontLocation", LocalSettings::getSendToFrontLocation, LocalSettings::setSendToFrontLocation);
    }

    public void setSendToFrontLocation(UnitPosition value) {
        sendToFrontLocationProperty().set(value);
    }

    public IntegerProperty numberOfFlutesProperty() {
        return settings.field("numberOfFlutes", LocalSettings::getNumberOfFlutes, LocalSettings::setNumberOfFlutes);
    }

    public int getDecreaseChatterAmount() {
        return decreaseChatterAmountProperty().get();
    }

    public IntegerProperty decreaseChatterAmountProperty() {
        return settings.field("decreaseChatterAmount", LocalSettings::getDecreaseChatterAmount, LocalSettings::setDecreaseChatterAmount);
    }

    public void setDecreaseChatterAmount(int decreaseChatterAmount) {
        decreaseChatterAmountProperty().set(decreaseChatterAmount);
    }
}
