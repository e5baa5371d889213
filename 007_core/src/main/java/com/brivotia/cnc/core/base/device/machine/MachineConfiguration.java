/*
 * Holds a machine's settings as plain mutable fields: a version as text and as a number, flags for
 * the Z-axis limit switch, hard limits, homing cycle and soft limits, and the maximum travel and
 * rate of the X and Y axes. Callers fill it through the setters after the no-argument constructor,
 * or take a field-by-field copy of another instance.
 */
package com.brivotia.cnc.core.base.device.machine;

import com.brivotia.cnc.core.base.device.DeviceConfiguration;

public class MachineConfiguration implements DeviceConfiguration {
    private String version;
    private double versionNumber;
    private boolean zAxisLimitSwitchSupported;
    private boolean hardLimitsEnabled;
    private boolean homingCycleEnabled;
    private boolean softLimitsEnabled;
    private double  xMaxTravelMm;
    private double  yMaxTravelMm;
    private double  xMaxRate;
    private double  yMaxRate;


    /**
     * Leaves every field at its Java default (version null, numbers 0.0, flags false) until the
     * setters run.
     */
    public MachineConfiguration() {}

    /**
     * Copies all ten fields, so later setter calls on either object do not change the other. A
     * field added to the class must also be copied here, or copies will lose it. A null argument
     * throws NullPointerException.
     */
    public MachineConfiguration(MachineConfiguration that) {
        version = that.version;
        versionNumber = that.versionNumber;
        zAxisLimitSwitchSupported = that.zAxisLimitSwitchSupported;
        hardLimitsEnabled = that.hardLimitsEnabled;
        homingCycleEnabled = that.homingCycleEnabled;
        softLimitsEnabled = that.softLimitsEnabled;
        xMaxTravelMm = that.xMaxTravelMm;
        yMaxTravelMm = that.yMaxTravelMm;
        xMaxRate = that.xMaxRate;
        yMaxRate = that.yMaxRate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The numeric version is stored apart from the text version, and neither setter updates the
     * other, so callers must set both to keep them in step.
     */
    public void setVersionNumber(double number) {
        this.versionNumber = number;
    }

    @Override
    public double getVersionNumber() {
        return versionNumber;
    }

    public boolean isHomingCycleEnabled() {
        return homingCycleEnabled;
    }

    public void setHomingCycleEnabled(boolean homingCycleEnabled) {
        this.homingCycleEnabled = homingCycleEnabled;
    }

    public boolean isHardLimitsEnabled() {
        return hardLimitsEnabled;
    }

    public void setHardLimitsEnabled(boolean hardLimitsEnabled) {
        this.hardLimitsEnabled = hardLimitsEnabled;
    }

    public boolean isSoftLimitsEnabled() {
        return softLimitsEnabled;
    }

    public void setSoftLimitsEnabled(boolean softLimitsEnabled) {
        this.softLimitsEnabled = softLimitsEnabled;
    }

    public double getXMaxTravelMm() {
        return xMaxTravelMm;
    }

    public void setXMaxTravelMm(double xMaxTravelMm) {
        this.xMaxTravelMm = xMaxTravelMm;
    }

    public double getYMaxTravelMm() {
        return yMaxTravelMm;
    }

    public void setYMaxTravelMm(double yMaxTravelMm) {
        this.yMaxTravelMm = yMaxTravelMm;
    }

    public boolean isZAxisLimitSwitchSupported() {
        return zAxisLimitSwitchSupported;
    }

    public void setZAxisLimitSwitchSupported(boolean zAxisLimitSwitchSupported) {
        this.zAxisLimitSwitchSupported = zAxisLimitSwitchSupported;
    }

    public double getXMaxRate() {
        return xMaxRate;
    }

    public void setXMaxRate(double xMaxRate) {
        this.xMaxRate = xMaxRate;
    }

    public double getYMaxRate() {
        return yMaxRate;
    }

    public void setYMaxRate(double yMaxRate) {
        this.yMaxRate = yMaxRate;
    }

}
