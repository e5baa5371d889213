/*
 * Backs the touch probe settings popup with a getter and setter for each of eight probe settings,
 * plus a reset. Every accessor forwards to the one settings manager and keeps no copy. A value set
 * here is what the next get returns only as far as the manager stores it.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.popup;

import com.brivotia.cnc.cutcontrol.manager.settings.TouchProbeSettingsManager;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class TouchProbeSettingsViewModel implements ViewModel {
    private final TouchProbeSettingsManager touchProbeSettingsManager;

    @Inject
    public TouchProbeSettingsViewModel(TouchProbeSettingsManager touchProbeSettingsManager) {
        this.touchProbeSettingsManager = touchProbeSettingsManager;
    }

    /**
     * Plain doubles rather than properties: the view reads values once, and must call the getters
     * again after a set or reset to show current values.
     */
    public double getRetract() {
        return touchProbeSettingsManager.getRetract();
    }

    /**
     * The value is passed on unchanged; this class makes no range or unit check.
     */
    public void setRetract(double value) {
        touchProbeSettingsManager.setRetract(value);
    }

    public double getSeekRate() {
        return touchProbeSettingsManager.getSeekRate();
    }

    public void setSeekRate(double value) {
        touchProbeSettingsManager.setSeekRate(value);
    }

    /**
     * Forwarded directly from the manager; this view model applies no default and no limit of its
     * own.
     */
    public double getMaxSeekDistance() {
        return touchProbeSettingsManager.getMaxSeekDistance();
    }

    public void setMaxSeekDistance(double value) {
        touchProbeSettingsManager.setMaxSeekDistance(value);
    }

    /**
     * The corner-probe pair, bounding box and XY depth, are separate values in the manager;
     * setting one here does not touch the other.
     */
    public double getCornerProbeBoundingBox() {
        return touchProbeSettingsManager.getCornerProbeBoundingBox();
    }

    public void setCornerProbeBoundingBox(double value) {
        touchProbeSettingsManager.setCornerProbeBoundingBox(value);
    }

    public double getCornerProbeXYDepth() {
        return touchProbeSettingsManager.getCornerProbeXYDepth();
    }

    public void setCornerProbeXYDepth(double value) {
        touchProbeSettingsManager.setCornerProbeXYDepth(value);
    }

    public double getBossDiameterBuffer() {
        return touchProbeSettingsManager.getBossDiameterBuffer();
    }

    public void setBossDiameterBuffer(double value) {
        touchProbeSettingsManager.setBossDiameterBuffer(value);
    }

    /**
     * Read from the manager at call time, with no cached value in this class.
     */
    public double getBallTipDiameter() {
        return touchProbeSettingsManager.getBallTipDiameter();
    }

    public void setBallTipDiameter(double value) {
        touchProbeSettingsManager.setBallTipDiameter(value);
    }

    public double getShaftLinearFlex() {
        return touchProbeSettingsManager.getShaftLinearFlex();
    }

    public void setShaftLinearFlex(double value) {
        touchProbeSettingsManager.setShaftLinearFlex(value);
    }

    /**
     * Restores values inside the manager only. Nothing here notifies the view, so it must re-read
     * each getter to see the restored values.
     */
    public void resetSettings() {
        touchProbeSettingsManager.resetSettings();
    }
}
