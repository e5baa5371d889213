/*
 * Exposes a settable application-closing flag and a check for internet reachability.
 */
package com.brivotia.cnc.core.services.api;

public interface ApplicationService {

    boolean isApplicationClosingRequested();

    boolean isThereInternet();

    void setApplicationClosingRequested(boolean applicationClosingRequested);

}
