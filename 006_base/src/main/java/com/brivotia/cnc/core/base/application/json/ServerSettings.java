/*
 * Read-only view of server-provided version numbers, a bulletin text and download URLs, none of
 * which has a setter.
 */
package com.brivotia.cnc.core.base.application.json;

/**
 * The server configuration class
 */
public class ServerSettings {

  /**
   * Versions default to 0, which isValidAppVersion treats as invalid, as it does any negative
   * value.
   */
  private double appVersion;
  private double machineVersion;
  private double moduleVersion;

  /**
   * String fields start empty rather than null, so callers can read them from an empty() instance
   * without null checks.
   */
  private String bulletin = "";
  private String machineFirmwareUrl = "";
  private String machineUpdateUrl = "";
  private String moduleUpdateUrl = "";
  private String macInstallerUrl = "";
  private String toolUrlMac = "";
  private String toolUrlWindows = "";
  private String userGuideUrl = "";
  private String windowsInstallerUrl = "";

  /**
   * Settings with every value at its default.
   */
  public static ServerSettings empty() {
    return new ServerSettings();
  }

  /**
   * True only for a strictly positive app version, so an untouched instance returns false.
   */
  public boolean isValidAppVersion(){
    return this.appVersion > 0;
  }

  public double getAppVersion() {
    return appVersion;
  }

  public double getMachineVersion() {
    return machineVersion;
  }

  public double getModuleVersion() {
    return moduleVersion;
  }

  public String getModuleUpdateUrl() {
    return moduleUpdateUrl;
  }

  public String getBulletin() {
    return bulletin;
  }

  public String getMachineFirmwareUrl() {
    return machineFirmwareUrl;
  }

  public String getMachineUpdateUrl() {
    return machineUpdateUrl;
  }

  public String getMacInstallerUrl() {
    return macInstallerUrl;
  }

  public String getToolUrlMac() {
    return toolUrlMac;
  }

  public String getToolUrlWindows() {
    return toolUrlWindows;
  }

  public String getUserGuideUrl() {
    return userGuideUrl;
  }

  public String getWindowsInstallerUrl() {
    return windowsInstallerUrl;
  }
}
