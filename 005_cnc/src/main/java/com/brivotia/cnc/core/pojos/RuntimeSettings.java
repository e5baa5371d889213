package com.brivotia.cnc.core.pojos;

import java.util.List;

/**
 * The runtime settings of the desktop programs: the shared locations plus the devices they may
 * connect to and the crash report mail account. The mail values are read from the system
 * properties email.key, email.from, email.host, email.username and email.password (each Base64,
 * the last four AES encrypted with the key); unset, sending a report fails with an error message.
 */
public abstract class RuntimeSettings extends com.brivotia.cnc.core.base.application.RuntimeSettings {

  public abstract List<CncDevice> getAuthorizedDevices();

  public String getKey() {
    return System.getProperty("email.key", "");
  }

  public String getEmailFrom() {
    return System.getProperty("email.from", "");
  }

  public String getEmailFromHost() {
    return System.getProperty("email.host", "");
  }

  public String getEmailFromUsername() {
    return System.getProperty("email.username", "");
  }

  public String getEmailFromPassword() {
    return System.getProperty("email.password", "");
  }
}
