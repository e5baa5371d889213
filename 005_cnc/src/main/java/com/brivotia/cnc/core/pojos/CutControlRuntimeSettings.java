package com.brivotia.cnc.core.pojos;

import java.util.List;

/**
 * Cut Control runtime settings: the MR1 machine.
 */
public class CutControlRuntimeSettings extends RuntimeSettings {

  private final List<CncDevice> authorizedDevices = List.of(new CncDevice("MR1", "16D0", "103E", false));

  @Override
  public List<CncDevice> getAuthorizedDevices() {
    return authorizedDevices;
  }

  /**
   * The folder of the bundled settings, so update checks read the bundled copy on this machine.
   */
  @Override
  public String getRemoteServer() {
    String settings = getClass().getResource("/server-settings.json").toExternalForm();
    return settings.substring(0, settings.lastIndexOf('/') + 1);
  }

  @Override
  public String getStorageFolder() {
    return ".CutControl";
  }
}
