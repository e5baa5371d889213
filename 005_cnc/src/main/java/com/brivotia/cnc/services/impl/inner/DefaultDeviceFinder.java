/*
 * Scans connected USB devices and matches them by product and vendor id against the authorized
 * devices from runtime settings, sorting matches into machine and module lists. A match counts
 * only if some serial port carries the USB device's name as its descriptive name. That port's
 * system name is then stored on the authorized device. Entries from the serial.devices system
 * property are added afterwards without any USB check. Each scan clears and rebuilds both lists,
 * and the getters return the lists themselves.
 */
package com.brivotia.cnc.services.impl.inner;

import com.fazecast.jSerialComm.SerialPort;
import com.brivotia.cnc.core.pojos.CncDevice;
import com.brivotia.cnc.core.pojos.RuntimeSettings;
import com.brivotia.cnc.services.api.inner.DeviceFinder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import oshi.SystemInfo;
import oshi.hardware.UsbDevice;

/**
 * The DeviceFinder default implementation
 */
public class DefaultDeviceFinder implements DeviceFinder {

    private final RuntimeSettings runtimeSettings;
    private final List<CncDevice> authorizedMachines = new ArrayList<>();
    private final List<CncDevice> authorizedModules = new ArrayList<>();

    /**
     * Create a new default device finder
     * @param runtimeSettings The runtime settings
     */
    @Inject
    public DefaultDeviceFinder(final RuntimeSettings runtimeSettings) {

        this.runtimeSettings = runtimeSettings;
    }

    @Override
    public void findConnectedDevices() {

        authorizedMachines.clear();
        authorizedModules.clear();

        final var usbDevices = new SystemInfo().getHardware().getUsbDevices(false);

        for (var usbDevice : usbDevices) {
            for (var authorizedDevice : runtimeSettings.getAuthorizedDevices()) {
                // Only the first authorized entry whose ids match is used, because of the break at
                // the end of this loop.
                if(!authorizedDevice.areIdsEqualTo(usbDevice.getProductId(), usbDevice.getVendorId())) { continue; }

                final var serialPortName = getSerialPortName(usbDevice.getName());

                if(serialPortName.isEmpty()) { continue; }

                authorizedDevice.setSerialPortName(serialPortName);

                // Modules are kept once per port name, while a machine is added for every matching
                // USB device.
                if (authorizedDevice.isModule()) {
                    // Add the module only once per serial port
                    if(authorizedModules.stream().noneMatch(d -> d.getSerialPortName().equals(authorizedDevice.getSerialPortName()))) {
                        authorizedModules.add(authorizedDevice);
                    }
                } else {
                    authorizedMachines.add(authorizedDevice);
                }
                break;
            }
        }

        // Ports named by the serial.devices property (PORT=VID:PID[,PORT=VID:PID...]), such as a
        // stand-in device on a pseudo-terminal, are listed as the authorized entry with those ids.
        for (var entry : System.getProperty("serial.devices", "").split(",")) {
            // Splitting on '=' or ':' gives port, vendor id and product id, so "A=1:2" yields
            // three fields; any entry with another field count is skipped.
            final var fields = entry.trim().split("[=:]");
            if (fields.length != 3) { continue; }
            for (var authorizedDevice : runtimeSettings.getAuthorizedDevices()) {
                // Product id is passed first and vendor id second, the same order as in the USB
                // pass.
                if(!authorizedDevice.areIdsEqualTo(fields[2], fields[1])) { continue; }
                // Unlike the USB pass, there is no per-port module check here.
                authorizedDevice.setSerialPortName(fields[0]);
                (authorizedDevice.isModule() ? authorizedModules : authorizedMachines).add(authorizedDevice);
                break;
            }
        }
    }

    @Override
    public List<CncDevice> getAuthorizedMachines() {

        return authorizedMachines;
    }

    @Override
    public List<CncDevice> getAuthorizedModules() {

        return authorizedModules;
    }

    private String getSerialPortName(final String usbDeviceName) {

        var serialPortName = "";

        for (var port : SerialPort.getCommPorts()) {
            // Port names are compared ignoring case and the first match wins; an empty result
            // means no port matched.
            if(usbDeviceName.equalsIgnoreCase(port.getDescriptivePortName())) {
                serialPortName = port.getSystemPortName();
                break;
            }
        }
        return serialPortName;
    }
}
