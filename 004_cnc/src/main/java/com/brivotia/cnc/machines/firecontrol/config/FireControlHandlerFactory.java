package com.brivotia.cnc.machines.firecontrol.config;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.services.api.device.DeviceConnection;
import com.brivotia.cnc.core.services.api.device.DeviceHandlerFactory;
import com.brivotia.cnc.core.services.impl.device.DeviceHandler;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireHandler;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.ThcHandler;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.XRHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import javax.inject.Inject;

/**
 * The Factory provides handlers for multiple device types.
 */
public class FireControlHandlerFactory implements DeviceHandlerFactory {

    /**
     * Map of device metadata names to factory methods
     */
    private final Map<String, BiFunction<Device, DeviceConnection, DeviceHandler<?, ?>>> factories;

    @Inject
    public FireControlHandlerFactory() {
        // The map is filled once, in the constructor, and is not changed afterwards.
        factories = new HashMap<>();
        initialize();
    }

    /**
     * Map each of the device metadata names to methods constructing that device type
     */
    private void initialize() {
        // These keys must equal the names in FireControlDeviceDatabase exactly, including case,
        // because create() looks them up in a HashMap.
        factories.put("CrossFire", CrossfireHandler::new);
        factories.put("CrossFire XR", XRHandler::new);
        factories.put("LS-THC", ThcHandler::new);
    }

    /**
     * Create the device handler for the given device
     *
     * @param device     the device
     * @param connection the device connection
     * @return the device handler
     */
    @Override
    public DeviceHandler<?, ?> create(Device device, DeviceConnection connection) {
        // A device whose name has no key gets null from the map, so apply() throws
        // NullPointerException. Each call builds a new handler.
        return factories.get(device.getMetadata().getName()).apply(device, connection);
    }
}
