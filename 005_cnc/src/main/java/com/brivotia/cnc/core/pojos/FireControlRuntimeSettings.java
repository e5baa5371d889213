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
   * The update server: the system property remote.server, by default the update server stand-in.
   */
  @Override
  public String getRemoteServer() {
    return System.getProperty("remote.server", "http://localhost:8089/desktop-firecontrol/");
  }

  @Override
  public String getStorageFolder() {
    return ".FireControl";
  }
}
