/*
 * Manages at most one connected device at a time. connect and disconnect queue their work on one
 * high-priority daemon thread, so port opening and closing, handler swaps and connection events
 * happen in call order. A connection opens the device's serial port at 115200 baud, 8 data bits,
 * no parity and one stop bit, and wraps it in a JSerialDeviceConnection. The DeviceHandlerFactory
 * builds the handler over that connection, after which onConnected fires. onReady fires once per
 * handler, on the first device configuration it reports.
 */
package com.brivotia.cnc.core.services.impl.device;

import com.fazecast.jSerialComm.SerialPort;
import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.DeviceConfiguration;
import com.brivotia.cnc.core.base.device.DeviceStatus;
import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.device.DeviceConnection;
import com.brivotia.cnc.core.services.api.device.DeviceHandlerFactory;
import com.brivotia.cnc.core.services.api.device.DeviceService;
import com.brivotia.cnc.core.services.util.exception.ServiceException;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Default implementation of {@link DeviceService}.
 */

public class DefaultDeviceService<T extends DeviceHandler<? extends DeviceConfiguration, ? extends DeviceStatus>> implements DeviceService<T> {
    private static final Logger logger = LogManager.getLogger(DefaultDeviceService.class);
    private static final String EXECUTOR_THREAD_NAME = "Device Thread";

    private final ExecutorService executor;
    private final DeviceHandlerFactory handlerFactory;
    private final Event<Void> onConnectionFailed;
    private final Event<Void> onDisconnected;
    private final Event<T> onConnected;
    protected final Event<T> onReady;

    private final ResourceService resourceService;

    /**
     * Null means no device is connected; isConnected is based on this alone.
     */
    protected T deviceHandler;
    /**
     * Whether onReady has already been published for the current handler.
     */
    private boolean deviceReady;

    @Inject
    public DefaultDeviceService(DeviceHandlerFactory deviceHandlerFactory,
                                ResourceService resourceService) {
        this.executor = Executors.newSingleThreadExecutor(DaemonThreadFactory.highPriorityWithName(EXECUTOR_THREAD_NAME));
        this.onConnectionFailed = new Event<>();
        this.onDisconnected = new Event<>();
        this.onConnected = new Event<>();
        this.onReady = new Event<>();
        this.handlerFactory = deviceHandlerFactory;
        this.resourceService = resourceService;
    }

    @Override
    public T getDeviceHandler() {
        return deviceHandler;
    }

    @Override
    public void connect(Device device) {
        executor.execute(() -> {
            try {
                // Connecting to the device the current handler already serves does nothing.
                if (deviceHandler == null || !deviceHandler.getDevice().equals(device)) {
                    logger.info(String.format(
                            resourceService.getServiceBundleString("DeviceService.Info.connecting"),
                            device.getName(), device.getType(), device.getPortName()
                    ));
                    // The new port is opened before the old one is closed. If opening fails, the
                    // current handler stays in place and only onConnectionFailed fires.
                    var deviceConnection = openConnection(device);
                    if (deviceHandler != null) {
                        closeConnection(deviceHandler.getDeviceConnection());
                    }
                    // Cleared before the handler is replaced, so the new handler's first
                    // configuration publishes onReady.
                    deviceReady = false;
                    // The cast is unchecked; the factory's result is taken as T.
                    deviceHandler = (T) handlerFactory.create(device, deviceConnection);
                    deviceHandler.onDeviceConfigurationReceived().subscribe(this::onDeviceConfigurationReceived);
                    onConnected.publish(deviceHandler);
                }
            } catch (ServiceException e) {
                logger.info(String.format(
                        resourceService.getServiceBundleString("DeviceService.Info.connectionFailed"),
                        device.getName(), device.getType(), device.getPortName(), e.getMessage()
                ));
                // Only a ServiceException, as thrown by openConnection, leads to this event.
                onConnectionFailed.publish();
            }
        });
    }

    @Override
    public void connectToFirstPluggedDevice(List<Device> availableDevices, DeviceType deviceType) {
        // Picks the first device of the given type in list order; if there is none, nothing is
        // queued.
        availableDevices.stream()
                .filter(device -> device.getType() == deviceType)
                .findFirst()
                .ifPresent(this::connect);
    }

    @Override
    public void disconnect() {
        executor.execute(() -> {
            // Disconnecting with no handler neither logs nor publishes anything.
            if (deviceHandler != null) {
                var device = deviceHandler.getDevice();
                logger.info(String.format(
                        resourceService.getServiceBundleString("DeviceService.Info.disconnecting"),
                        device.getName(), device.getType(), device.getPortName()
                ));
                closeConnection(deviceHandler.getDeviceConnection());
                deviceHandler = null;
                deviceReady = false;
                onDisconnected.publish();
            }
        });
    }

    @Override
    public void forEveryDevice(Consumer<T> processor) {
        // Runs the processor on each handler later published through onConnected.
        onConnected.subscribe(processor::accept);
    }

    @Override
    public Event<T> onConnected() {
        return onConnected;
    }

    @Override
    public Event<Void> onConnectionFailed() {
        return onConnectionFailed;
    }

    @Override
    public Event<Void> onDisconnected() {
        return onDisconnected;
    }

    @Override
    public Event<T> onReady() {
        return onReady;
    }

    @Override
    public boolean isConnected() {
        return deviceHandler != null;
    }

    private DeviceConnection openConnection(Device device) throws ServiceException {
        SerialPort serialPort = configureSerialPort(device.getPortName());
        // openPort returns false on failure, which is turned into a ServiceException after
        // logging.
        if (serialPort.openPort()) {
            logger.info(resourceService.getServiceBundleString("Device.Info.ConnectOk"), serialPort.getSystemPortName());
            return new JSerialDeviceConnection(serialPort);
        } else {
            String errorMessage = String.format(resourceService.getServiceBundleString("Device.Error.ConnectError"),
                    serialPort.getSystemPortName());
            logger.error(errorMessage);
            throw new ServiceException(errorMessage);
        }
    }

    private void closeConnection(DeviceConnection deviceConnection) {
        // Only JSerialDeviceConnection can be closed; any other connection type throws
        // IllegalArgumentException.
        if (deviceConnection instanceof JSerialDeviceConnection) {
            SerialPort serialPort = ((JSerialDeviceConnection) deviceConnection).getSerialPort();
            // The data listener is removed before closing, so the port sends no further events to
            // the connection.
            serialPort.removeDataListener();
            serialPort.closePort();
            // The port state is checked after closePort to log whether the close actually took
            // effect.
            if (serialPort.isOpen()) {
                logger.error(resourceService.getServiceBundleString("Device.Error.CloseError"), serialPort.getSystemPortName());
            } else {
                logger.info(resourceService.getServiceBundleString("Device.Info.CloseOk"), serialPort.getSystemPortName());
            }
        } else {
            throw new IllegalArgumentException(
                    String.format("%s: %s",
                            resourceService.getServiceBundleString("Device.Error.UnsupportedDevice"),
                            deviceConnection.getClass().getName())
            );
        }
    }

    private SerialPort configureSerialPort(String serialPortName) {
        // Only builds the port object from its name; the settings take effect when openPort is
        // called.
        SerialPort serialPort = SerialPort.getCommPort(serialPortName);
        serialPort.setBaudRate(115200);
        serialPort.setNumDataBits(8);
        serialPort.setNumStopBits(SerialPort.ONE_STOP_BIT);
        serialPort.setParity(SerialPort.NO_PARITY);
        return serialPort;
    }

    protected void onDeviceConfigurationReceived(DeviceConfiguration deviceConfiguration) {
        // Later configurations for the same handler publish nothing more.
        if (!deviceReady) {
            onReady.publish(deviceHandler);
            deviceReady = true;
        }
    }

}
