package com.brivotia.cnc.services.api;

/**
 * Defines a service for checking actual versions for all devices and returning an update if needed.
 */
public interface UpdateService {

    /**
     * @return if the application requires update.
     */
    boolean appRequiresUpdate();

    /**
     * @return if update database is available to establish the connection.
     */
    boolean isUpdateServerAvailable();

    /**
     * @return if {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE} requires update.
     */
    boolean machineRequiresUpdate();

    /**
     * @return if {@link com.brivotia.cnc.core.enums.DeviceType#MODULE} requires update.
     */
    boolean moduleRequiresUpdate();
}
