/*
 * Scans the serial ports reported by jSerialComm and matches each one against the authorized
 * devices from RuntimeSettings, sorting the matches into a machine list and a module list.
 * findConnectedDevices clears both lists, then runs one probe per port depending on the OS. On
 * Windows it asks wmic for the port's device ID and parses the vendor and product IDs from it. On
 * macOS it reads the ioreg USB device tree and looks for the port's product name and the decimal
 * IDs. A matched device gets the port's system name stored on it, and on any other OS no port is
 * probed.
 */
package com.brivotia.cnc.services.impl.inner;

import com.fazecast.jSerialComm.SerialPort;
import com.brivotia.cnc.core.pojos.CncDevice;
import com.brivotia.cnc.core.pojos.RuntimeSettings;
import com.brivotia.cnc.services.api.inner.DeviceFinder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NativeDeviceFinder implements DeviceFinder {

    private static final Logger logger = LogManager.getLogger(NativeDeviceFinder.class);

    /**
     * Filled only by findConnectedDevices; the getter hands out this same list object, so callers
     * see its contents change on the next scan.
     */
    private final List<CncDevice> authorizedMachines = new ArrayList<>();
    private final List<CncDevice> authorizedModules = new ArrayList<>();

    private final RuntimeSettings runtimeSettings;

    @Inject
    public NativeDeviceFinder(RuntimeSettings runtimeSettings) {
        this.runtimeSettings = runtimeSettings;
    }

    @Override
    public void findConnectedDevices() {
        // Clearing first makes each scan replace the previous results instead of adding to them.
        authorizedMachines.clear();
        authorizedModules.clear();

        SerialPort[] serialPorts = SerialPort.getCommPorts();
        try {
            for (SerialPort port : serialPorts) {
                if (SystemUtils.IS_OS_WINDOWS) {
                    findDeviceForWindows(port);
                } else if (SystemUtils.IS_OS_MAC){
                    findDeviceForMac(port);
                }
            }
        } catch (IOException exception) {
            // An IOException from starting or reading a process ends the whole loop, so ports
            // after the failing one are not probed in this scan; the error is only logged.
            logger.error(exception);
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

    /**
     * Lists the DeviceID of every logical device whose Name contains the port's descriptive name,
     * as a WQL like-pattern wrapped in '%'.
     */
    private void findDeviceForWindows(SerialPort serialPort) throws IOException {
        Process process = new ProcessBuilder("wmic", "path", "CIM_LogicalDevice", "where",
                "Name like '%" + escapeWqlString(serialPort.getDescriptivePortName()) + "%'",
                "get", "DeviceID").start();

        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // The ROOT-locale upper-casing makes the "VID" test case-insensitive whatever the
                // default locale is.
                if (!line.isEmpty() && line.toUpperCase(Locale.ROOT).contains("VID")) {
                    // Example: "USB\VID_2341&PID_0043\5&1A2B" splits on backslashes into three
                    // parts, and index 1 is "VID_2341&PID_0043". Splitting that on '&' or '+'
                    // gives "VID_2341" and "PID_0043", and the text after each underscore gives
                    // vendor "2341" and product "0043".
                    String[] splitInfo = line.split("\\\\");
                    String infoWeNeed = splitInfo[1];
                    String[] ids = infoWeNeed.split("[&+]");

                    // A line whose second segment has no '&' or '+' yields a single ID and is
                    // skipped.
                    if (ids.length > 1) {
                        String vendorId = ids[0].split("_")[1];
                        String productId = ids[1].split("_")[1];

                        // The first authorized device with matching IDs is taken. The break ends
                        // the search for this output line only, and later lines are matched again.
                        for (CncDevice device : runtimeSettings.getAuthorizedDevices()) {
                            if (device.areIdsEqualTo(productId, vendorId)) {
                                device.setSerialPortName(serialPort.getSystemPortName());

                                if (device.isModule()) {
                                    authorizedModules.add(device);
                                    break;
                                } else {
                                    authorizedMachines.add(device);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Doubles backslashes and escapes single quotes so that the port name can sit inside the
     * quoted WQL pattern. A null name becomes an empty string, which leaves the pattern as '%%'.
     */
    private static String escapeWqlString(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void findDeviceForMac(SerialPort serialPort) throws IOException {
        // To filter out at least the most obvious
        if (!serialPort.getSystemPortName().startsWith("tty")) {
            return;
        }

        boolean deviceFound = false;
        // Matched against the USB product name in the ioreg output
        String deviceName = serialPort.getDescriptivePortName().split(" ")[0];

        // The full ioreg output is read once per port and then checked against every authorized
        // device.
        Process process = Runtime.getRuntime().exec("ioreg -c AppleUSBDevice -rl");

        List<String> response = new ArrayList<>();
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                response.add(line);
            }
        }

        for (CncDevice device : runtimeSettings.getAuthorizedDevices()) {
            // ioreg prints idProduct and idVendor in decimal, so the hex IDs from settings are
            // converted first, for example "0043" becomes "67".
            String productId = String.valueOf(Short.parseShort(device.getProductId(), 16));
            String vendorId = String.valueOf(Short.parseShort(device.getVendorId(), 16));

            boolean isDeviceNameOk = false;
            boolean isIdVendorOK = false;
            boolean isIdProductOK = false;

            // Each flag is set once any line matches, anywhere in the output. The three matches
            // are not tied to a single USB device entry.
            for (String line : response) {
                if (!isDeviceNameOk) {
                    if (line.contains("\"USB Product Name\" = \"".concat(deviceName).concat("\""))) {
                        isDeviceNameOk = true;
                    }
                }

                if (!isIdProductOK) {
                    if (line.contains("\"idProduct\" = ".concat(productId))) {
                        isIdProductOK = true;
                    }
                }

                if (!isIdVendorOK) {
                    if (line.contains("\"idVendor\" = ".concat(vendorId))) {
                        isIdVendorOK = true;
                    }
                }

                // The contains checks keep a device from being added to a list twice when several
                // ports match it. The break then moves on to the next authorized device.
                if (isDeviceNameOk && isIdVendorOK && isIdProductOK) {
                    if (device.isModule()) {
                        if (!authorizedModules.contains(device)) {
                            device.setSerialPortName(serialPort.getSystemPortName());
                            authorizedModules.add(device);
                            deviceFound = true;
                        }
                    } else {
                        if (!authorizedMachines.contains(device)) {
                            device.setSerialPortName(serialPort.getSystemPortName());
                            authorizedMachines.add(device);
                            deviceFound = true;
                        }
                    }
                    break;
                }
                if (deviceFound) {
                    break;
                }
            }
        }
    }
}
