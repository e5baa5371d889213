package com.brivotia.cnc.expcore.device.connection;

import com.brivotia.cnc.core.base.device.DeviceId;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.DeviceDatabaseBase;
import com.fazecast.jSerialComm.SerialPort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import oshi.SystemInfo;
import oshi.hardware.UsbDevice;

/**
 * Lists the USB devices (OSHI) that the database knows by vendor/product id, each with its jSerialComm port.
 * The USB list is read again only when the set of serial ports changes. Ports named by the system property
 * {@code serial.devices} ({@code PORT=VID:PID[,PORT=VID:PID...]}), e.g. stand-in devices on pseudo-terminals,
 * are listed as the database's device for that id.
 */
public class OshiJSerialCachedDeviceFinder implements DeviceFinder {
    public static final String SERIAL_DEVICES_PROPERTY = "serial.devices";

    private final DeviceDatabaseBase database;
    private Set<String> cachedPorts;
    private List<Device> cachedDevices = List.of();

    public OshiJSerialCachedDeviceFinder(DeviceDatabaseBase database) {
        this.database = database;
    }

    @Override
    public synchronized List<Device> findAvailableDevices() {
        SerialPort[] ports = SerialPort.getCommPorts();
        Set<String> portNames = Arrays.stream(ports).map(SerialPort::getSystemPortName).collect(Collectors.toSet());
        if (!portNames.equals(cachedPorts)) {
            cachedPorts = portNames;
            cachedDevices = new SystemInfo().getHardware().getUsbDevices(false).stream()
                    .map(usbDevice -> findDevice(usbDevice, ports))
                    .flatMap(Optional::stream)
                    .toList();
        }
        List<Device> devices = new ArrayList<>(cachedDevices);
        devices.addAll(serialDevices());
        return devices;
    }

    private Optional<Device> findDevice(UsbDevice usbDevice, SerialPort[] ports) {
        DeviceId id = toDeviceId(usbDevice.getVendorId(), usbDevice.getProductId());
        return database.lookUp(id).map(properties -> new Device(properties, new DeviceConnection(portOf(usbDevice, id, ports))));
    }

    /**
     * The port with the same ids (and serial number, where both tell one), else the one named like the USB device;
     * empty if none.
     */
    private static String portOf(UsbDevice usbDevice, DeviceId id, SerialPort[] ports) {
        for (SerialPort port : ports) {
            boolean sameId = id.equals(toDeviceId(Integer.toHexString(port.getVendorID()), Integer.toHexString(port.getProductID())));
            boolean sameSerial = isBlank(usbDevice.getSerialNumber()) || isBlank(port.getSerialNumber())
                    || usbDevice.getSerialNumber().equalsIgnoreCase(port.getSerialNumber());
            if ((sameId && sameSerial) || usbDevice.getName().equalsIgnoreCase(port.getDescriptivePortName())) {
                return port.getSystemPortName();
            }
        }
        return "";
    }

    private List<Device> serialDevices() {
        List<Device> devices = new ArrayList<>();
        for (String entry : System.getProperty(SERIAL_DEVICES_PROPERTY, "").split(",")) {
            String[] parts = entry.strip().split("[=:]");
            if (parts.length == 3) {
                database.lookUp(toDeviceId(parts[1], parts[2]))
                        .ifPresent(properties -> devices.add(new Device(properties, new DeviceConnection(parts[0]))));
            }
        }
        return devices;
    }

    /**
     * Ids as the database keeps them: four upper-case hex digits without "0x", e.g. "0EFB".
     */
    private static DeviceId toDeviceId(String vendorId, String productId) {
        return new DeviceId(normalize(vendorId), normalize(productId));
    }

    private static String normalize(String id) {
        String hex = id.strip().replace("0x", "").toUpperCase();
        return "0".repeat(Math.max(0, 4 - hex.length())) + hex;
    }

    private static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }
}
