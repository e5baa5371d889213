package com.brivotia.cnc.core.pojos;

import java.util.List;

/**
 * Fire Control runtime settings: the CrossFire machines and the THC module.
 */
public class FireControlRuntimeSettings extends RuntimeSettings {

  private final List<CncDevice> authorizedDevices = List.of(
      new CncDevice("CrossFire", "16D0", "0EFB", false),
      new CncDevice("CrossFire XR", "16D0", "103E", false),
      new CncDevice("LS-THC", "1A86", "7523", true));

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
    return ".FireControl";
  }
}
