package com.brivotia.cnc.core.base.device;

/**
 * Configuration that reports the device version as a plain number.
 */
public interface DeviceConfiguration {

  /**
   * Returns the device version as number.
   *
   * @return device version
   */
  double getVersionNumber();
}
