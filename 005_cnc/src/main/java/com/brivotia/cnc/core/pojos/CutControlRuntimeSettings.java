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
   * The update server: the system property remote.server, by default the update server stand-in.
   */
  @Override
  public String getRemoteServer() {
    return System.getProperty("remote.server", "http://localhost:8089/desktop-cutcontrol/");
  }

  @Override
  public String getStorageFolder() {
    return ".CutControl";
  }
}
