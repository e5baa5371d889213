/*
 * Exposes the automatic facing settings by passing through to the AutomaticFacingManager. Each
 * property method returns whatever the manager returns, so views bind straight to the manager's
 * properties and their edits land there; this class copies nothing. Writable properties hold the
 * job settings. Read-only properties hold the coordinate system and the min and max limit for each
 * numeric setting, which views can observe but not change through here. generateProgram hands
 * control to the manager. Apart from the logger, the only field is the manager reference.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.AutomaticFacingManager;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.geometry.Corner;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.FloatProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyFloatProperty;
import javafx.beans.property.ReadOnlyObjectProperty;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AutomaticFacingViewModel implements ViewModel {

    /**
     * Static, so all instances share one logger named after this class.
     */
    private static final Logger LOGGER = LogManager.getLogger(AutomaticFacingViewModel.class);
    private final AutomaticFacingManager automaticFacingManager;

    @Inject
    public AutomaticFacingViewModel(AutomaticFacingManager automaticFacingManager) {
        this.automaticFacingManager = automaticFacingManager;

        // Logs at info once per construction, so each new instance shows up as its own line in the
        // log.
        LOGGER.info("Initialized!");
    }

    /**
     * Calls the manager with no checks here against the min and max properties.
     */
    public void generateProgram() {
        automaticFacingManager.generateProgram();
    }

    /**
     * Coolant and finishing-pass on/off switches for the generated job; both are writable, so a
     * bound check box updates the manager directly.
     */
    public BooleanProperty coolantOnProperty() {
        return automaticFacingManager.coolantOnProperty();
    }

    public BooleanProperty finishingPassOnProperty() {
        return automaticFacingManager.finishingPassOnProperty();
    }

    /**
     * Direction is expressed as an Axis and the origin as a Corner, both writable.
     */
    public ObjectProperty<Axis> facingDirectionProperty() {
        return automaticFacingManager.facingDirectionProperty();
    }

    public ObjectProperty<Corner> originPositionProperty() {
        return automaticFacingManager.originPositionProperty();
    }

    /**
     * Stock length is the first of ten writable float settings. Each one has a matching pair of
     * read-only min and max properties further down.
     */
    public FloatProperty stockLengthProperty() {
        return automaticFacingManager.stockLengthProperty();
    }

    public FloatProperty stockWidthProperty() {
        return automaticFacingManager.stockWidthProperty();
    }

    public FloatProperty facingDepthProperty() {
        return automaticFacingManager.facingDepthProperty();
    }

    public FloatProperty stockOffsetProperty() {
        return automaticFacingManager.stockOffsetProperty();
    }

    public FloatProperty retractDistanceProperty() {
        return automaticFacingManager.retractDistanceProperty();
    }

    /**
     * Tool diameter and step-over sit next to each other; both, like the other floats, are edited
     * in place on the manager's property.
     */
    public FloatProperty toolDiameterProperty() {
        return automaticFacingManager.toolDiameterProperty();
    }

    public FloatProperty stepOverProperty() {
        return automaticFacingManager.stepOverProperty();
    }

    public FloatProperty feedRateProperty() {
        return automaticFacingManager.feedRateProperty();
    }

    public FloatProperty spindleRpmProperty() {
        return automaticFacingManager.spindleRpmProperty();
    }

    /**
     * Finishing depth and finishing feed rate are separate from the roughing depth and feed rate
     * above; the finishing-pass switch sets whether a finishing pass is on.
     */
    public FloatProperty finishingDepthProperty() {
        return automaticFacingManager.finishingDepthProperty();
    }

    public FloatProperty finishingFeedRateProperty() {
        return automaticFacingManager.finishingFeedRateProperty();
    }

    /**
     * Read-only here, so views can display the active coordinate system but cannot choose one
     * through this class.
     */
    public ReadOnlyObjectProperty<GrblCoordinateSystem> coordinateSystemProperty() {
        return automaticFacingManager.coordinateSystemProperty();
    }

    /**
     * Min/max pairs follow, one per float setting and in the same order. A view can use them to
     * clamp or check input before writing it to the writable property.
     */
    public ReadOnlyFloatProperty minStockLengthProperty() {
        return automaticFacingManager.minStockLengthProperty();
    }

    public ReadOnlyFloatProperty maxStockLengthProperty() {
        return automaticFacingManager.maxStockLengthProperty();
    }

    public ReadOnlyFloatProperty minStockWidthProperty() {
        return automaticFacingManager.minStockWidthProperty();
    }

    public ReadOnlyFloatProperty maxStockWidthProperty() {
        return automaticFacingManager.maxStockWidthProperty();
    }

    public ReadOnlyFloatProperty minFacingDepthProperty() {
        return automaticFacingManager.minFacingDepthProperty();
    }

    public ReadOnlyFloatProperty maxFacingDepthProperty() {
        return automaticFacingManager.maxFacingDepthProperty();
    }

    public ReadOnlyFloatProperty minStockOffsetProperty() {
        return automaticFacingManager.minStockOffsetProperty();
    }

    public ReadOnlyFloatProperty maxStockOffsetProperty() {
        return automaticFacingManager.maxStockOffsetProperty();
    }

    public ReadOnlyFloatProperty minRetractDistanceProperty() {
        return automaticFacingManager.minRetractDistanceProperty();
    }

    public ReadOnlyFloatProperty maxRetractDistanceProperty() {
        return automaticFacingManager.maxRetractDistanceProperty();
    }

    public ReadOnlyFloatProperty minToolDiameterProperty() {
        return automaticFacingManager.minToolDiameterProperty();
    }

    public ReadOnlyFloatProperty maxToolDiameterProperty() {
        return automaticFacingManager.maxToolDiameterProperty();
    }

    public ReadOnlyFloatProperty minStepOverProperty() {
        return automaticFacingManager.minStepOverProperty();
    }

    public ReadOnlyFloatProperty maxStepOverProperty() {
        return automaticFacingManager.maxStepOverProperty();
    }

    public ReadOnlyFloatProperty minFeedRateProperty() {
        return automaticFacingManager.minFeedRateProperty();
    }

    public ReadOnlyFloatProperty maxFeedRateProperty() {
        return automaticFacingManager.maxFeedRateProperty();
    }

    public ReadOnlyFloatProperty minSpindleRpmProperty() {
        return automaticFacingManager.minSpindleRpmProperty();
    }

    public ReadOnlyFloatProperty maxSpindleRpmProperty() {
        return automaticFacingManager.maxSpindleRpmProperty();
    }

    public ReadOnlyFloatProperty minFinishingDepthProperty() {
        return automaticFacingManager.minFinishingDepthProperty();
    }

    public ReadOnlyFloatProperty maxFinishingDepthProperty() {
        return automaticFacingManager.maxFinishingDepthProperty();
    }

    public ReadOnlyFloatProperty minFinishingFeedRateProperty() {
        return automaticFacingManager.minFinishingFeedRateProperty();
    }

    public ReadOnlyFloatProperty maxFinishingFeedRateProperty() {
        return automaticFacingManager.maxFinishingFeedRateProperty();
    }
}
