/*
 * Holds the tool-setter configuration in an mvvmFX ModelWrapper so the UI can bind to its
 * properties. The values are position, retract, seek rate, and a map of tool offsets keyed by Grbl
 * coordinate system. The constructor loads ~/.CutControl/tool-setter-settings.json, or the bundled
 * defaults when that load yields null. A shutdown subscription commits the properties into the
 * model and writes the model back. getSettings also commits, so code that needs the plain model
 * sees the latest property edits.
 */
package com.brivotia.cnc.cutcontrol.manager.settings;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.ShutdownService;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.model.json.ToolSetterSettings;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.MapProperty;
import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class ToolSetterSettingsManager {

    private static final Logger logger = LogManager.getLogger(ToolSetterSettingsManager.class);

    /**
     * Private here, unlike the local settings default path; used for the fallback load and for
     * resetSettings.
     */
    private static final String DEFAULT_SETTINGS_LOCATION = "/json/default-tool-setter-settings.json";

    private final ModelWrapper<ToolSetterSettings> settings = new ModelWrapper<>();

    private final ShutdownService shutdownService;
    private final JsonService jsonService;

    @Inject
    public ToolSetterSettingsManager(ShutdownService shutdownService, JsonService jsonService) {
        this.shutdownService = shutdownService;
        this.jsonService = jsonService;

        initialize();
    }

    private void initialize() {
        loadSettings();

        shutdownService.onShutdown()
                .subscribe((e) -> saveSettings());
    }

    private void saveSettings() {
        // Copies property edits into the model before it is serialised; skipping this would save
        // only values from the last load or commit.
        settings.commit();

        createFolders();

        jsonService.saveObject(getSettingsFile(), settings.get());
    }

    private void loadSettings() {
        logger.info("Loading Tool Setter settings");

        // Null is the signal to fall back to the defaults resource.
        ToolSetterSettings loadSettings = jsonService.loadObject(getSettingsFile(), ToolSetterSettings.class);

        if (loadSettings == null) {
            logger.info("Tool setter settings file not found, loading default settings instead");
            loadSettings = jsonService.loadObject(DEFAULT_SETTINGS_LOCATION, ToolSetterSettings.class);
        }

        settings.set(loadSettings);
        // After set, reload pushes the new model's values into the properties so bound controls
        // update.
        settings.reload();
    }

    public void resetSettings() {
        // Changes memory only; the defaults reach disk at the next shutdown save.
        ToolSetterSettings loadSettings = jsonService.loadObject(DEFAULT_SETTINGS_LOCATION, ToolSetterSettings.class);

        settings.set(loadSettings);
        settings.reload();
    }

    private void createFolders() {
        File settingsFile = getSettingsFile();
        // An IOException while creating the folder is logged and the save is attempted anyway.
        if (!settingsFile.getParentFile().exists()) {
            try {
                Files.createDirectories(settingsFile.getParentFile().toPath());
            } catch (IOException e) {
                logger.error(e);
            }
        }
    }

    private File getSettingsFile() {
        return Paths.get(System.getProperty("user.home"), ".CutControl", "tool-setter-settings.json").toFile();
    }


    public ToolSetterSettings getSettings() {
        // Committing first means the returned object reflects every property change so far; it is
        // the same wrapped model the shutdown save will write.
        settings.commit();
        return settings.get();
    }

    public UnitPosition getLocation() {
        return locationProperty().get();
    }

    public ObjectProperty<UnitPosition> locationProperty() {
        return settings.field("location",
                ToolSetterSettings::getLocation, ToolSetterSettings::setLocation);
    }

    public void setLocation(UnitPosition value) {
        locationProperty().set(value);
    }

    public double getRetract() {
        return retractProperty().get();
    }

    public DoubleProperty retractProperty() {
        return settings.field("retract",
                ToolSetterSettings::getRetract, ToolSetterSettings::setRetract);
    }

    public void setRetract(double value) {
        retractProperty().set(value);
    }

    public double getSeekRate() {
        return seekRateProperty().get();
    }

    public DoubleProperty seekRateProperty() {
        return settings.field("seekRate",
                ToolSetterSettings::getSeekRate, ToolSetterSettings::setSeekRate);
    }

    public void setSeekRate(double value) {
        seekRateProperty().set(value);
    }

    public Map<GrblCoordinateSystem, ConvertingUnitValue> getToolOffsets() {
        // Keys are Grbl coordinate systems, so each coordinate system holds at most one offset.
        return toolOffsetsProperty().get();
    }

    public MapProperty<GrblCoordinateSystem, ConvertingUnitValue> toolOffsetsProperty() {
        // The map property is held by the wrapper like the scalar fields and is copied into the
        // model on commit.
        return settings.field("toolOffsets",
                ToolSetterSettings::getToolOffsets, ToolSetterSettings::setToolOffsets);
    }
}
