/*
 * Keeps this machine's local settings (folders, last read bulletin, torch-on time, pierce count,
 * unit, stored position and several view flags) in a mvvmFX ModelWrapper around one LocalSettings
 * object, and exposes each field as a JavaFX property. The constructor loads the settings at once.
 * It tries the local settings file in the root folder first, then converts an older user settings
 * file, and last falls back to the bundled defaults. Edits made through the properties reach the
 * wrapped object only when saveSettings commits them. A shutdown subscription then writes that
 * object as JSON to the local settings file.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.ShutdownService;
import com.brivotia.cnc.core.ui.osk.VirtualInputManager;
import com.brivotia.cnc.machines.firecontrol.config.json.LocalSettings;
import com.brivotia.cnc.machines.firecontrol.config.json.UserSettings;
import com.brivotia.cnc.machines.firecontrol.visualizer.FitType;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.BooleanGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.BooleanSetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.IntGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.IntSetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.LongGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.LongSetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.ObjectGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.ObjectSetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.StringGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.StringSetter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.LongProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LocalSettingsModel {

    private static final Logger logger = LogManager.getLogger(LocalSettingsModel.class);

    /**
     * Holds the current LocalSettings; each xxxProperty() method below asks it for the property
     * named by its first argument, and calls with the same name give back the same property, so
     * listeners and bindings stay attached across calls.
     */
    private final ModelWrapper<LocalSettings> settings = new ModelWrapper<>();

    private final ResourceService        resourceService;
    private final JsonService            jsonService;
    private final ApplicationSettingsModel applicationSettingsModel;
    private final ShutdownService shutdownService;

    /**
     * All dependencies must be usable here, because the constructor subscribes to shutdown and
     * reads the settings file before it returns.
     */
    @Inject
    public LocalSettingsModel(ResourceService resourceService, JsonService jsonService,
                              ApplicationSettingsModel applicationSettingsModel, ShutdownService shutdownService) {
        this.resourceService = resourceService;
        this.jsonService = jsonService;
        this.applicationSettingsModel = applicationSettingsModel;
        this.shutdownService = shutdownService;

        initialize();
    }

    /**
     * Registering the shutdown save means property edits that were never committed are still
     * written when the shutdown signal fires.
     */
    private void initialize() {
        shutdownService.onShutdown()
                       .subscribe(v -> saveSettings());

        loadSettings();
    }

    /**
     * Public so the settings can be read again later; this replaces the wrapped object, and any
     * property edits not yet committed are overwritten by the loaded values.
     */
    public void loadSettings() {
        LocalSettings settings =
                jsonService.loadObject(
                        getLocalSettingsFile(), LocalSettings.class);

        // A null result, for example when the local file is absent on an older install, sends
        // loading on to the older user settings format.
        if (settings == null) {
            // Try loading previous user settings.
            UserSettings userSettings =
                    jsonService.loadObject(getUserSettingsFile(), UserSettings.class);

            if (userSettings != null) {
                settings = convertUserSettings(userSettings);
                // The old file is only marked for removal when the JVM exits, so the converted
                // values last only if saveSettings writes the local file before then, as the
                // shutdown subscription does.
                getUserSettingsFile().deleteOnExit();
            }
        }

        if (settings == null) {
            // First launch - just load the defaults
            settings = jsonService.loadObject("/json/default-local-settings.json", LocalSettings.class);
        }

        // set alone does not change the existing properties; reload copies the new object's values
        // into them so bound views show what was loaded.
        this.settings.set(settings);
        this.settings.reload();
    }

    /**
     * commit must come first, or edits made through the properties would not be in the object that
     * gets serialised.
     */
    public void saveSettings() {
        settings.commit();
        // If creating the folder fails the error is only logged, and saveObject is still tried.
        createFolders();
        jsonService.saveObject(getLocalSettingsFile(), settings.get());
    }

    /**
     * position must not be null, since its X and Y are read for the log line; the bundle string
     * supplies the format with two placeholders for them.
     */
    public void setStoredPosition(UnitPosition position) {
        storedPositionProperty().setValue(position);

        logger.info(
                String.format(resourceService.getServiceBundleString("Settings.Info.PositionSaved"),
                              position.getX(),
                              position.getY()));
    }

    private void createFolders() {
        File localSettingsFile = getLocalSettingsFile();

        // Creates the whole missing parent chain, e.g. root/sub/ when neither exists; if the
        // folder already exists nothing is done.
        if (!localSettingsFile.getParentFile().exists()) {
            try {
                Files.createDirectories(localSettingsFile.getParentFile().toPath());
            }
            catch (IOException e) {
                logger.error(e);
            }
        }
    }

    /**
     * Copies seven fields, with renames such as getBulletin to lastReadBulletin, getPierceCounter
     * to pierceCount and getSelectedUnit to currentUnit; stored position, fit type, virtual input
     * mode, machine bounds flag and popup mute keep whatever a new LocalSettings holds.
     */
    private LocalSettings convertUserSettings(UserSettings userSettings) {
        LocalSettings localSettings = new LocalSettings();
        localSettings.setProgramFolder(userSettings.getProgramFolder());
        localSettings.setSaveFolder(userSettings.getSaveFolder());
        localSettings.setLastReadBulletin(userSettings.getBulletin());
        localSettings.setTorchOnTime(userSettings.getTorchOnTime());
        localSettings.setPierceCount(userSettings.getPierceCounter());
        localSettings.setCurrentUnit(userSettings.getSelectedUnit());
        localSettings.setVisualizerVisible(userSettings.isVisualizerVisible());
        return localSettings;
    }

    /**
     * Resolved again on every call against the root folder and file name from
     * ApplicationSettingsModel, so load and save follow those values as they are when called.
     */
    private File getLocalSettingsFile() {
        return applicationSettingsModel.getRootFolder()
                                       .resolve(applicationSettingsModel.getLocalSettingsFileName())
                                       .toFile();
    }

    private File getUserSettingsFile() {
        return applicationSettingsModel.getRootFolder()
                                       .resolve(applicationSettingsModel.getUserSettingsFileName())
                                       .toFile();
    }

    public String getLastReadBulletin() {
        return lastReadBulletinProperty().getValue();
    }

    /**
     * Every property method below follows this pattern: a field name plus getter and setter
     * references on LocalSettings, cast to the mvvmFX accessor type that matches the property
     * kind.
     */
    public StringProperty lastReadBulletinProperty() {
        return settings.field("lastReadBulletin", (StringGetter<LocalSettings>) LocalSettings::getLastReadBulletin,
                (StringSetter<LocalSettings>) LocalSettings::setLastReadBulletin);
    }

    public void setLastReadBulletin(String bulletin) {
        lastReadBulletinProperty().setValue(bulletin);
    }

    public UnitPosition getStoredPosition() {
        return storedPositionProperty().getValue();
    }

    public ObjectProperty<UnitPosition> storedPositionProperty() {
        return settings.field("storedPosition", (ObjectGetter<LocalSettings, UnitPosition>) LocalSettings::getStoredPosition,
                (ObjectSetter<LocalSettings, UnitPosition>) LocalSettings::setStoredPosition);
    }

    public Unit getCurrentUnit() {
        return currentUnitProperty().getValue();
    }

    public ObjectProperty<Unit> currentUnitProperty() {
        return settings.field("currentUnit", (ObjectGetter<LocalSettings, Unit>) LocalSettings::getCurrentUnit,
                (ObjectSetter<LocalSettings, Unit>) LocalSettings::setCurrentUnit);
    }

    public void setCurrentUnit(Unit unit) {
        currentUnitProperty().setValue(unit);
    }

    public String getProgramFolder() {
        return programFolderProperty().getValue();
    }

    public StringProperty programFolderProperty() {
        return settings.field("programFolder", (StringGetter<LocalSettings>) LocalSettings::getProgramFolder,
                (StringSetter<LocalSettings>) LocalSettings::setProgramFolder);
    }

    public void setProgramFolder(String folder) {
        programFolderProperty().setValue(folder);
    }

    public String getSaveFolder() {
        return saveFolderProperty().getValue();
    }

    public StringProperty saveFolderProperty() {
        return settings.field("saveFolder", (StringGetter<LocalSettings>) LocalSettings::getSaveFolder,
                (StringSetter<LocalSettings>) LocalSettings::setSaveFolder);
    }

    public void setSaveFolder(String folder) {
        saveFolderProperty().setValue(folder);
    }

    public boolean isVisualizerVisible() {
        // getValue on a BooleanProperty is never null, so unboxing here cannot throw.
        return visualizerVisibleProperty().getValue();
    }

    public BooleanProperty visualizerVisibleProperty() {
        return settings.field("visualizerVisible", (BooleanGetter<LocalSettings>) LocalSettings::isVisualizerVisible,
                (BooleanSetter<LocalSettings>) LocalSettings::setVisualizerVisible);
    }

    public boolean isMachineBoundsVisible() {
        return machineBoundsVisibleProperty().get();
    }

    public BooleanProperty machineBoundsVisibleProperty() {
        return settings.field("machineBoundsVisible", (BooleanGetter<LocalSettings>) LocalSettings::isMachineBoundsVisible,
                (BooleanSetter<LocalSettings>) LocalSettings::setMachineBoundsVisible);
    }

    public void setMachineBoundsVisible(boolean shown) {
        machineBoundsVisibleProperty().set(shown);
    }

    public void setVisualizerVisible(boolean visible) {
        visualizerVisibleProperty().setValue(visible);
    }

    public int getPierceCount() {
        return pierceCountProperty().getValue();
    }

    public IntegerProperty pierceCountProperty() {
        return settings.field("pierceCount", (IntGetter<LocalSettings>) LocalSettings::getPierceCount,
                (IntSetter<LocalSettings>) LocalSettings::setPierceCount);
    }

    public void setPierceCount(int pierceCount) {
        pierceCountProperty().setValue(pierceCount);
    }

    public long getTorchOnTime() {
        return torchOnTimeProperty().getValue();
    }

    /**
     * A long-typed setting, read and written through LongGetter and LongSetter, so the value goes
     * through a LongProperty.
     */
    public LongProperty torchOnTimeProperty() {
        return settings.field("torchOnTime", (LongGetter<LocalSettings>) LocalSettings::getTorchOnTime,
                (LongSetter<LocalSettings>) LocalSettings::setTorchOnTime);
    }

    public void setTorchOnTime(long torchOnTime) {
        torchOnTimeProperty().setValue(torchOnTime);
    }

    public FitType getPrefFitType() {return prefFitTypeProperty().getValue();}

    public ObjectProperty<FitType> prefFitTypeProperty() {
        return settings.field("prefFitType", (ObjectGetter<LocalSettings, FitType>) LocalSettings::getPrefFitType,
                (ObjectSetter<LocalSettings, FitType>) LocalSettings::setPrefFitType);
    }

    public void setPrefFitType(FitType type) {prefFitTypeProperty().setValue(type);}

    public VirtualInputManager.Mode getVirtualInputMode() {
        return virtualInputModeProperty().get();
    }

    public ObjectProperty<VirtualInputManager.Mode> virtualInputModeProperty() {
        return settings.field("virtualInputMode",
                (ObjectGetter<LocalSettings, VirtualInputManager.Mode>) LocalSettings::getVirtualInputMode,
                (ObjectSetter<LocalSettings, VirtualInputManager.Mode>) LocalSettings::setVirtualInputMode);
    }

    public void setVirtualInputMode(VirtualInputManager.Mode value) {
        virtualInputModeProperty().set(value);
    }

    public boolean isPriorityShortcutPopupMuted() {
        return priorityShortcutPopupMutedProperty().get();
    }

    public BooleanProperty priorityShortcutPopupMutedProperty() {
        // The wrapper key and the LocalSettings accessors use the priorityIconPopupMuted name,
        // while this model's public methods use priorityShortcutPopupMuted; both refer to the same
        // single flag.
        return settings.field("priorityIconPopupMuted", (BooleanGetter<LocalSettings>) LocalSettings::isPriorityIconPopupMuted,
                (BooleanSetter<LocalSettings>) LocalSettings::setPriorityIconPopupMuted);
    }

    public void setPriorityShortcutPopupMuted(boolean muted) {
        priorityShortcutPopupMutedProperty().set(muted);
    }
}
