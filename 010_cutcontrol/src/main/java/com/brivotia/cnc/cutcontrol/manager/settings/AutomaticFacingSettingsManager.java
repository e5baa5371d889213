/*
 * Holds the user's current automatic facing values as writable JavaFX properties. These cover the
 * coolant and finishing-pass switches, facing direction, origin corner, stock size, depths,
 * offset, retract distance, tool diameter, step-over, feed rates and spindle speed. Construction
 * loads a JSON file from the user's home folder into an mvvmFX ModelWrapper, or a bundled resource
 * if that yields nothing, and subscribes a save to shutdown. On shutdown the properties are
 * committed into the model and written back, so edits made during a session reach disk only then.
 */
package com.brivotia.cnc.cutcontrol.manager.settings;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.ShutdownService;
import com.brivotia.cnc.cutcontrol.manager.AutomaticFacingManager;
import com.brivotia.cnc.cutcontrol.model.json.AutomaticFacingSettings;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.geometry.Corner;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.FloatProperty;
import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class AutomaticFacingSettingsManager {

    private static final Logger LOGGER = LogManager.getLogger(AutomaticFacingManager.class);

    /**
     * Edits made through the returned properties stay in this wrapper until saveSettings commits
     * them into the wrapped AutomaticFacingSettings.
     */
    private final ModelWrapper<AutomaticFacingSettings> settingsWrapper = new ModelWrapper<>();
    private final JsonService jsonService;
    private final ShutdownService shutdownService;

    @Inject
    public AutomaticFacingSettingsManager(JsonService jsonService, ShutdownService shutdownService) {

        this.jsonService = jsonService;
        this.shutdownService = shutdownService;

        initialize();
    }

    private void initialize() {

        // Loading precedes the subscription, so a shutdown-triggered save always finds a model in
        // the wrapper.
        loadSettings();
        // Persist the settings when the application shuts down
        shutdownService.onShutdown().subscribe(event -> saveSettings());
    }

    private void loadSettings() {

        File localFile = getLocalAutomaticFacingSettingsFile();

        // A non-null local result is used as is; fields it lacks are not filled from the bundled
        // defaults.
        AutomaticFacingSettings settings = jsonService.loadObject(localFile, AutomaticFacingSettings.class);
        if (Objects.isNull(settings)) {

            // Fall back to the bundled defaults when no local settings could be loaded
            settings = jsonService.loadObject("/json/default-automatic-facing-settings.json", AutomaticFacingSettings.class);
        }

        settingsWrapper.set(settings);
        // reload pushes the model's values into the properties; from then until commit, user edits
        // live only in the properties and the model keeps the loaded values.
        settingsWrapper.reload();
    }

    private File getLocalAutomaticFacingSettingsFile() {

        final String userFolder = System.getProperty("user.home");
        // Same folder as the limits file but a different file name; for user.home /home/op the
        // file resolves under /home/op, inside a dot-prefixed application folder, then its
        // automatic-facing-settings subfolder.
        Path path = Paths.get(userFolder, ".CutControl", "automatic-facing-settings", "automatic-facing-settings.json");
        return  path.toFile();
    }

    private void saveSettings() {

        // commit must run before saveObject, because saveObject writes the model and property
        // edits reach the model only through commit.
        settingsWrapper.commit();

        createFolders();
        jsonService.saveObject(getLocalAutomaticFacingSettingsFile(), settingsWrapper.get());
    }

    private void createFolders() {

        File file = getLocalAutomaticFacingSettingsFile();

        // Creation runs only when the parent is missing; createDirectories also makes any missing
        // ancestor folders.
        if (!file.getParentFile().exists()) {

            try {

                Files.createDirectories(file.getParentFile().toPath());

            } catch (IOException e) {
                // Only logged, so saveSettings still attempts the write after a failed folder
                // creation.
                LOGGER.error(e);
            }
        }
    }

    /**
     * The identifier keys a property cached in the wrapper, so every call returns the same
     * BooleanProperty and bindings made by different callers stay in sync.
     */
    public BooleanProperty coolantOnProperty() {

        return settingsWrapper.field("coolantOn",
                AutomaticFacingSettings::isCoolantOn,
                AutomaticFacingSettings::setCoolantOn);
    }

    public BooleanProperty finishingPassOnProperty() {

        return settingsWrapper.field("finishingPassOn",
                AutomaticFacingSettings::isFinishingPassOn,
                AutomaticFacingSettings::setFinishingPassOn);
    }

    public ObjectProperty<Axis> facingDirectionProperty() {

        return settingsWrapper.field("facingDirection",
                AutomaticFacingSettings::getFacingDirection,
                AutomaticFacingSettings::setFacingDirection);
    }

    public ObjectProperty<Corner> originPositionProperty() {

        return settingsWrapper.field("originPosition",
                AutomaticFacingSettings::getOriginPosition,
                AutomaticFacingSettings::setOriginPosition);
    }

    public FloatProperty stockLengthProperty() {

        return settingsWrapper.field("stockLength",
                AutomaticFacingSettings::getStockLength,
                AutomaticFacingSettings::setStockLength);
    }

    public FloatProperty stockWidthProperty() {

        return settingsWrapper.field("stockWidth",
                AutomaticFacingSettings::getStockWidth,
                AutomaticFacingSettings::setStockWidth);
    }

    public FloatProperty facingDepthProperty() {

        return settingsWrapper.field("facingDepth",
                AutomaticFacingSettings::getFacingDepth,
                AutomaticFacingSettings::setFacingDepth);
    }

    public FloatProperty stockOffsetProperty() {

        return settingsWrapper.field("stockOffset",
                AutomaticFacingSettings::getStockOffset,
                AutomaticFacingSettings::setStockOffset);
    }


    public FloatProperty retractDistanceProperty() {

        return settingsWrapper.field("retractDistance",
                AutomaticFacingSettings::getRetractDistance,
                AutomaticFacingSettings::setRetractDistance);
    }

    public FloatProperty toolDiameterProperty() {

        return settingsWrapper.field("toolDiameter",
                AutomaticFacingSettings::getToolDiameter,
                AutomaticFacingSettings::setToolDiameter);
    }

    public FloatProperty stepOverProperty() {

        return settingsWrapper.field("stepOver",
                AutomaticFacingSettings::getStepOver,
                AutomaticFacingSettings::setStepOver);
    }

    public FloatProperty feedRateProperty() {

        return settingsWrapper.field("feedRate",
                AutomaticFacingSettings::getFeedRate,
                AutomaticFacingSettings::setFeedRate);
    }

    public FloatProperty spindleRpmProperty() {

        return settingsWrapper.field("spindleRpm",
                AutomaticFacingSettings::getSpindleRpm,
                AutomaticFacingSettings::setSpindleRpm);
    }

    public FloatProperty finishingDepthProperty() {

        return settingsWrapper.field("finishingDepth",
                AutomaticFacingSettings::getFinishingDepth,
                AutomaticFacingSettings::setFinishingDepth);
    }

    /**
     * Identifiers must stay unique within the wrapper; a repeated name would hand back the
     * property of the other field.
     */
    public FloatProperty finishingFeedRateProperty() {

        return settingsWrapper.field("finishingFeedRate",
                AutomaticFacingSettings::getFinishingFeedRate,
                AutomaticFacingSettings::setFinishingFeedRate);
    }
}
