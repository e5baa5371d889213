/*
 * Declares update checks for app, machine and module, plus update-server availability.
 */
package com.brivotia.cnc.core.services.api;

public interface UpdateService {

    boolean appRequiresUpdate();

    boolean machineRequiresUpdate();

    boolean moduleRequiresUpdate();

    boolean isUpdateServerAvailable();

}
