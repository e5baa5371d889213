/*
 * Declares lookups by key of alarm codes, error codes and service bundle strings.
 */
package com.brivotia.cnc.core.services.api;

public interface ResourceService {

    String getAlarmCode(String key);

    String getErrorCode(String key);

    String getServiceBundleString(String key);

}
