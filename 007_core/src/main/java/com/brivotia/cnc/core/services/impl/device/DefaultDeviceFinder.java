/*
 * Polls serial ports every three seconds on one daemon thread. When the set of port names changes,
 * it rebuilds the device list from two sources: OSHI USB devices whose vendor and product ids the
 * DeviceDatabase knows, and entries from the serial.devices system property. Devices not in the
 * previous list are published through onDevicesPlugged, then the whole new list through
 * onDevicesUpdated. The ports and availableDevices fields are only written by scans on that
 * thread. getAvailableDevices returns whichever list reference the last scan stored.
 */
package com.brivotia.cnc.core.services.impl.device;

import com.fazecast.jSerialComm.SerialPort;
import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.DeviceId;
import com.brivotia.cnc.core.base.device.DeviceMetadata;
import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.core.services.api.device.DeviceDatabase;
import com.brivotia.cnc.core.services.api.device.DeviceFinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import oshi.SystemInfo;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.hardware.UsbDevice;

/**
 * Default {@link DeviceFinder} implementation.
 */

public final class DefaultDeviceFinder implements DeviceFinder {
    private static final Logger logger = LogManager.getLogger(DefaultDeviceFinder.class);
    private static final String EXECUTOR_THREAD_NAME = "Device Finder Thread";
    /**
     * Milliseconds, as passed with TimeUnit.MILLISECONDS; the first scan has no delay.
     */
    private static final long SEARCH_INTERVAL = 3000;

    /**
     * Port names seen by the previous scan; a scan that finds the same set does no further work.
     */
    private Set<String> ports = new HashSet<>();
    /**
     * Each changed scan assigns a new list here rather than changing the old one.
     */
    private List<Device> availableDevices = new ArrayList<>();

    private final DeviceDatabase deviceDatabase;
    private final Event<List<Device>> onDevicesPlugged = new Event<>();
    private final Event<List<Device>> onDevicesUpdated = new Event<>();
    private final ScheduledExecutorService executor;
    private final HardwareAbstractionLayer hardware;

    @Inject
    public DefaultDeviceFinder(DeviceDatabase deviceDatabase) {
        this.deviceDatabase = deviceDatabase;
        this.executor = Executors.newSingleThreadScheduledExecutor(DaemonThreadFactory.withName(EXECUTOR_THREAD_NAME));
        this.hardware = new SystemInfo().getHardware();
        // Polling starts as soon as the finder is built.
        executor.scheduleAtFixedRate(this::updateDevices, 0, SEARCH_INTERVAL, TimeUnit.MILLISECONDS);
    }

    @Override
    public List<Device> getAvailableDevices() {
        return availableDevices;
    }

    @Override
    public Event<List<Device>> onDevicesPlugged() {
        return onDevicesPlugged;
    }

    @Override
    public Event<List<Device>> onDevicesUpdated() {
        return onDevicesUpdated;
    }

    private void updateDevices() {
        // The scheduled task only queues the scan on the same single-thread executor, so two scans
        // never run at once.
        executor.execute(() -> {
            var commPorts = SerialPort.getCommPorts();
            Set<String> newPorts = new HashSet<>();
            for (SerialPort commPort : commPorts) {
                newPorts.add(commPort.getDescriptivePortName());
            }
            // Ports named by serial.devices count as ports too, so setting it starts a scan.
            newPorts.addAll(getSerialDevices().stream().map(Device::getPortName).toList());

            // Set equality ignores order, so only an added, removed or renamed port triggers a
            // rebuild and events.
            if (!newPorts.equals(ports)) {
                ports = newPorts;
                // With false, OSHI returns a flat list of USB devices rather than a tree.
                var usbDevices = hardware.getUsbDevices(false);
                var updatedDevices = usbDevices.stream()
                        .map(this::getDevice)
                        .flatMap(Optional::stream)
                        .collect(Collectors.toList());
                updatedDevices.addAll(getSerialDevices());
                // Plugged devices are those not equal to any device in the previous list. Removed
                // devices show up only as absent from the list sent through onDevicesUpdated.
                var pluggedDevices = updatedDevices.stream()
                        .filter(Predicate.not(availableDevices::contains))
                        .collect(Collectors.toList());
                logPluggedDevices(pluggedDevices);
                // Published even when empty, for example when a scan only found a device removed.
                onDevicesPlugged.publish(pluggedDevices);
                availableDevices = updatedDevices;
                onDevicesUpdated.publish(availableDevices);
            }
        });
    }

    private void logPluggedDevices(List<Device> pluggedDevices) {
        // Every device that is not a MACHINE is counted as a module.
        int pluggedMachines = (int) pluggedDevices.stream()
                .filter(device -> device.getType() == DeviceType.MACHINE)
                .count();
        if (pluggedMachines > 0) {
            logger.info("Authorized machines detected: {}", pluggedMachines);
        }
        int pluggedModules = pluggedDevices.size() - pluggedMachines;
        if (pluggedModules > 0) {
            logger.info("Authorized modules detected: {}", pluggedModules);
        }
    }

    private Optional<Device> getDevice(UsbDevice usbDevice) {
        var deviceId = getDeviceId(usbDevice);
        var deviceMetadataOptional = deviceDatabase.lookUp(deviceId);
        // Empty when the id is unknown. A known device whose name matches no comm port gets an
        // empty port name.
        return deviceMetadataOptional.map(deviceMetadata ->
                new Device(deviceMetadata, getSerialPortName(usbDevice.getName())));
    }

    /**
     * Devices named by the system property serial.devices, PORT=VID:PID[,PORT=VID:PID...] (e.g. stand-ins on
     * pseudo-terminals, which have no USB id), each as the database's device for that id.
     */
    private List<Device> getSerialDevices() {
        List<Device> devices = new ArrayList<>();
        // With the property unset, the split yields one empty entry, which has one part and is
        // skipped. For "ttyX=abcd:0001" the parts are ttyX, abcd and 0001, and the id looked up is
        // ABCD/0001. A port name containing '=' or ':' gives more than three parts and is skipped.
        for (String entry : System.getProperty("serial.devices", "").split(",")) {
            String[] parts = entry.strip().split("[=:]");
            if (parts.length == 3) {
                deviceDatabase.lookUp(new DeviceId(parts[1].toUpperCase(), parts[2].toUpperCase()))
                        .ifPresent(deviceMetadata -> devices.add(new Device(deviceMetadata, parts[0])));
            }
        }
        return devices;
    }

    /**
     * Strips the "0x" prefix and uppercases, so "0x1a2b" becomes "1A2B", the same form
     * getSerialDevices builds.
     */
    private DeviceId getDeviceId(UsbDevice usbDevice) {
        return new DeviceId(
                usbDevice.getVendorId().replace("0x", "").toUpperCase(),
                usbDevice.getProductId().replace("0x", "").toUpperCase()
        );
    }

    /**
     * Compares the USB device name with each port's descriptive name, ignoring case. The first
     * match wins, and the result is "" when nothing matches.
     */
    private String getSerialPortName(String usbDeviceName) {
        String serialPortName = "";
        for (var port : SerialPort.getCommPorts()) {
            if (usbDeviceName.equalsIgnoreCase(port.getDescriptivePortName())) {
                serialPortName = port.getSystemPortName();
                break;
            }
        }
        return serialPortName;
    }

}
