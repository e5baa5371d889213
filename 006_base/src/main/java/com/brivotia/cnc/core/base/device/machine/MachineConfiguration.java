/*
 * Holds the settings read from a machine controller: a version string and its numeric form, flags
 * for the Z limit switch, hard and soft limits and the homing cycle, and the X and Y maximum
 * travel in millimetres. Every field is a plain mutable value with its own getter and setter. The
 * copy constructor gives a second instance that can be changed without touching the first.
 */
package com.brivotia.cnc.core.base.device.machine;

import com.brivotia.cnc.core.base.device.DeviceConfiguration;

public class MachineConfiguration implements DeviceConfiguration {

  private String version;

  /**
   * Kept apart from version: neither setter updates the other, so callers must keep the string and
   * the number in step themselves.
   */
  private double versionNumber;

  private boolean zAxisLimitSwitchSupported;

  private boolean hardLimitsEnabled;

  private boolean homingCycleEnabled;

  private boolean softLimitsEnabled;

  private double xMaxTravelMm;

  private double yMaxTravelMm;

  /**
   * Leaves every flag false, both travels at 0.0 and version null until the setters run.
   */
  public MachineConfiguration() {
  }

  /**
   * Copies all eight fields one by one, so a field added to the class must also be added here or
   * copies will hold its default. Throws NullPointerException when other is null.
   */
  public MachineConfiguration(MachineConfiguration other) {
    this.version = other.version;
    this.versionNumber = other.versionNumber;
    this.zAxisLimitSwitchSupported = other.zAxisLimitSwitchSupported;
    this.hardLimitsEnabled = other.hardLimitsEnabled;
    this.homingCycleEnabled = other.homingCycleEnabled;
    this.softLimitsEnabled = other.softLimitsEnabled;
    this.xMaxTravelMm = other.xMaxTravelMm;
    this.yMaxTravelMm = other.yMaxTravelMm;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public void setVersionNumber(double versionNumber) {
    this.versionNumber = versionNumber;
  }

  @Override
  public double getVersionNumber() {
    return this.versionNumber;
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
}
