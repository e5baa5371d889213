package com.brivotia.cnc.services.api.inner;

import com.brivotia.cnc.core.pojos.CncDevice;
import com.brivotia.cnc.core.services.util.exception.ServiceException;

/**
 * Defines a service for connecting and disconnecting to {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE} and {@link com.brivotia.cnc.core.enums.DeviceType#MODULE}.
 */
public interface ConnectionService {

    /**
     * @return if connected to {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE}.
     */
    boolean isConnectedMachine();

    /**
     * @return if connected to {@link com.brivotia.cnc.core.enums.DeviceType#MODULE}.
     */
    boolean isConnectedModule();

    /**
     * @return if disconnection from {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE} has been requested.
     */
    boolean isMachineDisconnectionRequested();

    /**
     * Connects to {@link CncDevice}.
     *
     * @param device Device to connect with.
     * @throws ServiceException when failed to connect to {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE}.
     */
    void connectTo(CncDevice device) throws ServiceException;

    /**
     * Disconnects from {@link CncDevice}.
     *
     * @param device Device to disconnect from.
     */
    void disconnectFrom(CncDevice device);

    /**
     * Sets true to disconnection {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE} was requested by the user.
     */
    void requestMachineDisconnection();

    /**
     * @return the request handler of the {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE}.
     */
    MachineRequestHandler getMachineRequestHandler();

    /**
     * @return the response handler of the {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE}.
     */
    MachineResponseHandler getMachineResponseHandler();

    /**
     * @return the request handler of the {@link com.brivotia.cnc.core.enums.DeviceType#MODULE}.
     */
    ModuleRequestHandler getModuleRequestHandler();

    /**
     * @return the response handler of the {@link com.brivotia.cnc.core.enums.DeviceType#MODULE}.
     */
    ModuleResponseHandler getModuleResponseHandler();

}
