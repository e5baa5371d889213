/*
 * Keeps the lower and upper bounds for the automatic facing parameters (stock size, facing and
 * finishing depth, offset, retract distance, tool diameter, step-over, feed rates and spindle
 * speed) as read-only JavaFX float properties. At construction it loads the limits from a JSON
 * file under the user's home folder, or from a bundled resource if that yields nothing. It wraps
 * the result in an mvvmFX ModelWrapper and subscribes a save to the shutdown event. On shutdown,
 * saveSettings commits the wrapper into the model, makes the folder if needed and writes the file,
 * so the next start reads that file instead of the defaults.
 */
package com.brivotia.cnc.cutcontrol.manager.settings;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.ShutdownService;
import com.brivotia.cnc.cutcontrol.model.json.AutomaticFacingLimits;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;

import javafx.beans.property.ReadOnlyFloatProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class AutomaticFacingLimitsManager {

    private static final Logger LOGGER = LogManager.getLogger(AutomaticFacingLimitsManager.class);

    /**
     * Holds the loaded AutomaticFacingLimits together with the properties built from it;
     * loadSettings fills it and saveSettings reads it back.
     */
    private final ModelWrapper<AutomaticFacingLimits> settingsWrapper = new ModelWrapper<>();
    private final JsonService jsonService;
    private final ShutdownService shutdownService;

    @Inject
    public AutomaticFacingLimitsManager(JsonService jsonService, ShutdownService shutdownService) {

        this.jsonService = jsonService;
        this.shutdownService = shutdownService;

        // Runs from the constructor, so the limits are loaded and the shutdown hook registered
        // before any property accessor can be reached.
        initialize();
    }

    private void initialize() {

        // Loading comes before the subscription, so a save triggered by shutdown always works on a
        // wrapper that already holds a model.
        loadSettings();
        // Persist the limits when the application shuts down
        shutdownService.onShutdown().subscribe(event -> saveSettings());
    }

    private void loadSettings() {

        File localFile = getLocalAutomaticFacingLimitsFile();

        // Any non-null result from the local file is used as is; its fields are never merged with
        // the bundled defaults.
        AutomaticFacingLimits settings = jsonService.loadObject(localFile, AutomaticFacingLimits.class);
        if (Objects.isNull(settings)) {

            // Fall back to the bundled defaults when no local limits could be loaded
            settings = jsonService.loadObject("/json/default-automatic-facing-limits.json", AutomaticFacingLimits.class);
        }

        settingsWrapper.set(settings);
        // reload pushes the model values into the wrapper's properties, so properties read right
        // after construction show the loaded limits.
        settingsWrapper.reload();
    }

    private void saveSettings() {

        // commit copies each property value back into the wrapped model; saveObject serializes
        // that model, so the commit has to come first.
        settingsWrapper.commit();

        // The folder is prepared before the write because the target file's parent may not exist
        // yet when nothing has been saved before.
        createFolders();
        jsonService.saveObject(getLocalAutomaticFacingLimitsFile(), settingsWrapper.get());
    }

    private File getLocalAutomaticFacingLimitsFile() {

        // Rebuilt from user.home on every call; for user.home /home/op the file lands in /home/op,
        // inside a dot-prefixed application folder, then its automatic-facing-settings subfolder,
        // which is the same folder the facing settings file uses.
        return Paths.get(System.getProperty("user.home"),
                ".CutControl",
                "automatic-facing-settings",
                "automatic-facing-limits.json").toFile();
    }

    private void createFolders() {

        File file = getLocalAutomaticFacingLimitsFile();

        // Creation runs only when the parent is missing; Files.createDirectories then makes every
        // missing ancestor, not just the last folder.
        if (!file.getParentFile().exists()) {

            try {

                Files.createDirectories(file.getParentFile().toPath());

            } catch (IOException e) {
                // The failure is only logged, so saveSettings still goes on to call saveObject
                // even when the folder could not be made.
                LOGGER.error(e);
            }
        }
    }

    /**
     * As with every accessor here, the identifier keys a property cached in the wrapper, so
     * repeated calls share one property; the read-only return type keeps callers from setting a
     * limit through it.
     */
    public ReadOnlyFloatProperty minStockLengthProperty() {

        return settingsWrapper.field("minStockLength",
                AutomaticFacingLimits::getMinStockLength,
                AutomaticFacingLimits::setMinStockLength);
    }

    /**
     * Each min/max pair follows this pattern and only binds names to AutomaticFacingLimits getters
     * and setters; nothing here checks that a min lies below its max.
     */
    public ReadOnlyFloatProperty maxStockLengthProperty() {

        return settingsWrapper.field("maxStockLength",
                AutomaticFacingLimits::getMaxStockLength,
                AutomaticFacingLimits::setMaxStockLength);
    }

    public ReadOnlyFloatProperty minStockWidthProperty() {

        return settingsWrapper.field("minStockWidth",
                AutomaticFacingLimits::getMinStockWidth,
                AutomaticFacingLimits::setMinStockWidth);
    }

    public ReadOnlyFloatProperty maxStockWidthProperty() {

        return settingsWrapper.field("maxStockWidth",
                AutomaticFacingLimits::getMaxStockWidth,
                AutomaticFacingLimits::setMaxStockWidth);
    }

    public ReadOnlyFloatProperty minFacingDepthProperty() {

        return settingsWrapper.field("minFacingDepth",
                AutomaticFacingLimits::getMinFacingDepth,
                AutomaticFacingLimits::setMinFacingDepth);
    }

    public ReadOnlyFloatProperty maxFacingDepthProperty() {

        return settingsWrapper.field("maxFacingDepth",
                AutomaticFacingLimits::getMaxFacingDepth,
                AutomaticFacingLimits::setMaxFacingDepth);
    }

    public ReadOnlyFloatProperty minStockOffsetProperty() {

        return settingsWrapper.field("minStockOffset",
                AutomaticFacingLimits::getMinStockOffset,
                AutomaticFacingLimits::setMinStockOffset);
    }

    public ReadOnlyFloatProperty maxStockOffsetProperty() {

        return settingsWrapper.field("maxStockOffset",
                AutomaticFacingLimits::getMaxStockOffset,
                AutomaticFacingLimits::setMaxStockOffset);
    }


    /**
     * Identifiers must stay unique within the wrapper; reusing a name would hand back the property
     * already registered for the other field.
     */
    public ReadOnlyFloatProperty minRetractDistanceProperty() {

        return settingsWrapper.field("minRetractDistance",
                AutomaticFacingLimits::getMinRetractDistance,
                AutomaticFacingLimits::setMinRetractDistance);
    }

    public ReadOnlyFloatProperty maxRetractDistanceProperty() {

        return settingsWrapper.field("maxRetractDistance",
                AutomaticFacingLimits::getMaxRetractDistance,
                AutomaticFacingLimits::setMaxRetractDistance);
    }

    public ReadOnlyFloatProperty minToolDiameterProperty() {

        return settingsWrapper.field("minToolDiameter",
                AutomaticFacingLimits::getMinToolDiameter,
                AutomaticFacingLimits::setMinToolDiameter);
    }

    public ReadOnlyFloatProperty maxToolDiameterProperty() {

        return settingsWrapper.field("maxToolDiameter",
                AutomaticFacingLimits::getMaxToolDiameter,
                AutomaticFacingLimits::setMaxToolDiameter);
    }

    public ReadOnlyFloatProperty minStepOverProperty() {

        return settingsWrapper.field("minStepOver",
                AutomaticFacingLimits::getMinStepOver,
                AutomaticFacingLimits::setMinStepOver);
    }

    public ReadOnlyFloatProperty maxStepOverProperty() {

        return settingsWrapper.field("maxStepOver",
                AutomaticFacingLimits::getMaxStepOver,
                AutomaticFacingLimits::setMaxStepOver);
    }

    public ReadOnlyFloatProperty minFeedRateProperty() {

        return settingsWrapper.field("minFeedRate",
                AutomaticFacingLimits::getMinFeedRate,
                AutomaticFacingLimits::setMinFeedRate);
    }

    public ReadOnlyFloatProperty maxFeedRateProperty() {

        return settingsWrapper.field("maxFeedRate",
                AutomaticFacingLimits::getMaxFeedRate,
                AutomaticFacingLimits::setMaxFeedRate);
    }

    public ReadOnlyFloatProperty minSpindleRpmProperty() {

        return settingsWrapper.field("minSpindleRpm",
                AutomaticFacingLimits::getMinSpindleRpm,
                AutomaticFacingLimits::setMinSpindleRpm);
    }

    public ReadOnlyFloatProperty maxSpindleRpmProperty() {

        return settingsWrapper.field("maxSpindleRpm",
                AutomaticFacingLimits::getMaxSpindleRpm,
                AutomaticFacingLimits::setMaxSpindleRpm);
    }

    public ReadOnlyFloatProperty minFinishingDepthProperty() {

        return settingsWrapper.field("minFinishingDepth",
                AutomaticFacingLimits::getMinFinishingDepth,
                AutomaticFacingLimits::setMinFinishingDepth);
    }

    public ReadOnlyFloatProperty maxFinishingDepthProperty() {

        return settingsWrapper.field("maxFinishingDepth",
                AutomaticFacingLimits::getMaxFinishingDepth,
                AutomaticFacingLimits::setMaxFinishingDepth);
    }

    public ReadOnlyFloatProperty minFinishingFeedRateProperty() {

        return settingsWrapper.field("minFinishingFeedRate",
                AutomaticFacingLimits::getMinFinishingFeedRate,
                AutomaticFacingLimits::setMinFinishingFeedRate);
    }

    public ReadOnlyFloatProperty maxFinishingFeedRateProperty() {

        return settingsWrapper.field("maxFinishingFeedRate",
                AutomaticFacingLimits::getMaxFinishingFeedRate,
                AutomaticFacingLimits::setMaxFinishingFeedRate);
    }
}
