/*
 * Stores touch probe parameters as doubles in an mvvmFX ModelWrapper for property binding. They
 * cover retract, seek rate, maximum seek distance, corner probe box and depth, boss buffer,
 * estimate diameter and clearance, ball tip diameter and shaft flex. Construction loads
 * ~/.CutControl/touch-probe-settings.json, or the bundled defaults when that load yields null,
 * then subscribes a shutdown save. For each field the getter, property and setter all go through
 * the same wrapper property. Edits therefore stay there until getSettings or the shutdown save
 * commits them into the model.
 */
package com.brivotia.cnc.cutcontrol.manager.settings;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.ShutdownService;
import com.brivotia.cnc.cutcontrol.model.json.TouchProbeSettings;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javafx.beans.property.DoubleProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class TouchProbeSettingsManager {

    private static final Logger logger = LogManager.getLogger(TouchProbeSettingsManager.class);

    private static final String DEFAULT_SETTINGS_LOCATION = "/json/default-touch-probe-settings.json";

    /**
     * Backs every accessor below; its inner model is replaced on load and reset, and updated from
     * the properties on commit.
     */
    private final ModelWrapper<TouchProbeSettings> settings = new ModelWrapper<>();

    private final ShutdownService shutdownService;
    private final JsonService jsonService;

    @Inject
    public TouchProbeSettingsManager(ShutdownService shutdownService, JsonService jsonService) {
        this.shutdownService = shutdownService;
        this.jsonService = jsonService;

        // Runs the load before the constructor returns, so properties are filled before first use.
        initialize();
    }

    private void initialize() {
        loadSettings();

        // Saving is tied to the shutdown event; nothing else in this class writes the file.
        shutdownService.onShutdown()
                .subscribe((e) -> saveSettings());
    }

    private void saveSettings() {
        // Commit first, since saveObject writes the model and not the wrapper's properties.
        settings.commit();

        // Creates ~/.CutControl if it is missing so the write has a folder to go into.
        createFolders();

        jsonService.saveObject(getSettingsFile(), settings.get());
    }

    private void loadSettings() {
        logger.info("Loading touch probe settings");

        // Uses the File overload for the user copy; the fallback below uses the resource path
        // overload.
        TouchProbeSettings loadSettings = jsonService.loadObject(getSettingsFile(), TouchProbeSettings.class);

        if (loadSettings == null) {
            logger.info("Touch Probe settings file not found, loading default settings instead");
            loadSettings = jsonService.loadObject(DEFAULT_SETTINGS_LOCATION, TouchProbeSettings.class);
        }

        // After set, reload copies the new values into all properties so bound controls update.
        settings.set(loadSettings);
        settings.reload();
    }

    /**
     * Replaces in-memory values with defaults; the file on disk changes only at the next shutdown
     * save.
     */
    public void resetSettings() {
        TouchProbeSettings loadSettings = jsonService.loadObject(DEFAULT_SETTINGS_LOCATION, TouchProbeSettings.class);

        settings.set(loadSettings);
        settings.reload();
    }

    private void createFolders() {
        File settingsFile = getSettingsFile();
        if (!settingsFile.getParentFile().exists()) {
            try {
                // Creation errors are logged, not thrown, so the save step still runs after a
                // failure here.
                Files.createDirectories(settingsFile.getParentFile().toPath());
            } catch (IOException e) {
                logger.error(e);
            }
        }
    }

    private File getSettingsFile() {
        // Built from user.home on each call, e.g. C:\Users\op gives
        // C:\Users\op\.CutControl\touch-probe-settings.json.
        return Paths.get(System.getProperty("user.home"), ".CutControl", "touch-probe-settings.json").toFile();
    }

    public TouchProbeSettings getSettings() {
        // Commit so the returned model includes property edits that have not been saved yet.
        settings.commit();
        return settings.get();
    }

    public double getRetract() {
        // Reads the wrapper property, which may hold an edit not yet committed to the model.
        return retractProperty().get();
    }

    public DoubleProperty retractProperty() {
        return settings.field("retract",
                TouchProbeSettings::getRetract, TouchProbeSettings::setRetract);
    }

    public void setRetract(double value) {
        // Changes the property only; the model sees the new value at the next commit.
        retractProperty().set(value);
    }

    public double getSeekRate() {
        return seekRateProperty().get();
    }

    public DoubleProperty seekRateProperty() {
        return settings.field("seekRate",
                TouchProbeSettings::getSeekRate, TouchProbeSettings::setSeekRate);
    }

    public void setSeekRate(double value) {
        seekRateProperty().set(value);
    }

    public double getMaxSeekDistance() {
        return maxSeekDistanceProperty().get();
    }

    public DoubleProperty maxSeekDistanceProperty() {
        // Each field uses its own identifier string; the keys must stay distinct because the
        // wrapper looks properties up by them.
        return settings.field("maxSeekDistance",
                TouchProbeSettings::getMaxSeekDistance, TouchProbeSettings::setMaxSeekDistance);
    }

    public void setMaxSeekDistance(double value) {
        maxSeekDistanceProperty().set(value);
    }

    public double getCornerProbeBoundingBox() {
        return cornerProbeBoundingBoxProperty().get();
    }

    public DoubleProperty cornerProbeBoundingBoxProperty() {
        // Same getter, property and setter pattern as the fields above; the value is read from and
        // written to the model only through reload and commit.
        return settings.field("cornerProbeBoundingBox",
                TouchProbeSettings::getCornerProbeBoundingBox, TouchProbeSettings::setCornerProbeBoundingBox);
    }

    public void setCornerProbeBoundingBox(double value) {
        cornerProbeBoundingBoxProperty().set(value);
    }

    public double getCornerProbeXYDepth() {
        return cornerProbeXYDepthProperty().get();
    }

    public DoubleProperty cornerProbeXYDepthProperty() {
        return settings.field("cornerProbeXYDepth",
                TouchProbeSettings::getCornerProbeXYDepth, TouchProbeSettings::setCornerProbeXYDepth);
    }

    public void setCornerProbeXYDepth(double value) {
        cornerProbeXYDepthProperty().set(value);
    }

    public double getBossDiameterBuffer() {
        return bossDiameterBufferProperty().get();
    }

    public DoubleProperty bossDiameterBufferProperty() {
        return settings.field("bossDiameterBuffer",
                TouchProbeSettings::getBossDiameterBuffer, TouchProbeSettings::setBossDiameterBuffer);
    }

    public void setBossDiameterBuffer(double value) {
        bossDiameterBufferProperty().set(value);
    }

    public double getBallTipDiameter() {
        return ballTipDiameterProperty().get();
    }

    public DoubleProperty ballTipDiameterProperty() {
        // Stored as a plain double with no range check here, so zero or negative values pass
        // through to the model unchanged.
        return settings.field("ballTipDiameter",
                TouchProbeSettings::getBallTipDiameter, TouchProbeSettings::setBallTipDiameter);
    }

    public void setBallTipDiameter(double value) {
        ballTipDiameterProperty().set(value);
    }

    public double getShaftLinearFlex() {
        return shaftLinearFlexProperty().get();
    }

    public DoubleProperty shaftLinearFlexProperty() {
        return settings.field("shaftLinearFlex",
                TouchProbeSettings::getShaftLinearFlex, TouchProbeSettings::setShaftLinearFlex);
    }

    public void setShaftLinearFlex(double value) {
        shaftLinearFlexProperty().set(value);
    }

    public double getBossEstimateDiameter() {
        return bossEstimateDiameterProperty().get();
    }

    public DoubleProperty bossEstimateDiameterProperty() {
        // Like every field here, a reset or fresh load overwrites this property through reload,
        // dropping any uncommitted edit.
        return settings.field("bossEstimateDiameter",
                TouchProbeSettings::getBossEstimateDiameter, TouchProbeSettings::setBossEstimateDiameter);
    }

    public void setBossEstimateDiameter(double value) {
        bossEstimateDiameterProperty().set(value);
    }

    public double getBossRetractClearance() {
        return bossRetractClearanceProperty().get();
    }

    public DoubleProperty bossRetractClearanceProperty() {
        return settings.field("bossRetractClearance",
                TouchProbeSettings::getBossRetractClearance, TouchProbeSettings::setBossRetractClearance);
    }

    public void setBossRetractClearance(double value) {
        bossRetractClearanceProperty().set(value);
    }
}
