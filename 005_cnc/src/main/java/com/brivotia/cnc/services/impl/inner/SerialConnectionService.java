/*
 * Opens and closes the serial ports of one machine and one module, and hands out the request and
 * response handlers used to talk to them. connectTo chooses the module or machine path from
 * device.isModule() and builds a port from the device's stored port name with fixed 115200 8N1
 * settings. If the port opens, it records the device and passes the port to the matching request
 * handler; if the port is not open afterwards, it throws ServiceException. disconnectFrom removes
 * the data listener and closes the port. requestMachineDisconnection sets a flag, and that flag is
 * cleared only when a machine port closes successfully.
 */
package com.brivotia.cnc.services.impl.inner;

import com.fazecast.jSerialComm.SerialPort;
import com.brivotia.cnc.core.pojos.CncDevice;
import com.brivotia.cnc.services.api.ResourceService;
import com.brivotia.cnc.services.api.inner.ConnectionService;
import com.brivotia.cnc.services.api.inner.MachineRequestHandler;
import com.brivotia.cnc.services.api.inner.MachineResponseHandler;
import com.brivotia.cnc.services.api.inner.ModuleRequestHandler;
import com.brivotia.cnc.services.api.inner.ModuleResponseHandler;
import com.brivotia.cnc.core.services.util.exception.ServiceException;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SerialConnectionService implements ConnectionService {

    private static final Logger logger = LogManager.getLogger(SerialConnectionService.class);

    private final ResourceService resourceService;
    /**
     * Set only after a successful open and never cleared on disconnect, so isConnectedMachine
     * relies on the port's open state rather than on null.
     */
    private CncDevice connectedMachine;
    private CncDevice connectedModule;
    private MachineRequestHandler machineRequestHandler;
    private MachineResponseHandler machineResponseHandler;
    private ModuleRequestHandler moduleRequestHandler;
    private ModuleResponseHandler moduleResponseHandler;
    private boolean machineDisconnectionRequested = false;

    @Inject
    public SerialConnectionService(MachineRequestHandler machineRequestHandler,
                                   MachineResponseHandler machineResponseHandler,
                                   ModuleRequestHandler moduleRequestHandler,
                                   ModuleResponseHandler moduleResponseHandler,
                                   ResourceService resourceService) {
        this.machineRequestHandler = machineRequestHandler;
        this.machineResponseHandler = machineResponseHandler;
        this.moduleRequestHandler = moduleRequestHandler;
        this.moduleResponseHandler = moduleResponseHandler;
        this.resourceService = resourceService;
    }

    @Override
    public boolean isConnectedMachine() {
        // Becomes false once disconnectFrom closes the port, even though the field still holds the
        // device.
        return connectedMachine != null && connectedMachine.getSerialPort().isOpen();
    }

    @Override
    public boolean isConnectedModule() {
        return connectedModule != null && connectedModule.getSerialPort().isOpen();
    }

    @Override
    public boolean isMachineDisconnectionRequested() {
        return machineDisconnectionRequested;
    }

    @Override
    public void connectTo(CncDevice device) throws ServiceException {
        if (device.isModule()) {
            connectToModule(device);
        } else {
            connectToMachine(device);
        }
        // Checks the port just placed on the device. A failed open leaves the earlier connected
        // device and handler port in place, and then raises ServiceException.
        logConnectionStatus(device.getSerialPort());
    }

    @Override
    public void disconnectFrom(CncDevice device) {
        // A null device, or a device that was never given a port, is ignored without logging.
        if (device == null) {
            return;
        }
        SerialPort serialPort = device.getSerialPort();
        if (serialPort == null) {
            return;
        }

        serialPort.removeDataListener();
        // The machine flag is reset only if closePort reports success, so a failed close leaves
        // the disconnection request pending.
        if (serialPort.closePort()) {
            if (!device.isModule()) {
                machineDisconnectionRequested = false;
            }
        }

        logDisconnectionStatus(serialPort);
    }

    @Override
    public void requestMachineDisconnection() {
        machineDisconnectionRequested = true;
    }

    @Override
    public MachineResponseHandler getMachineResponseHandler() {
        return machineResponseHandler;
    }

    @Override
    public MachineRequestHandler getMachineRequestHandler() {
        return machineRequestHandler;
    }

    @Override
    public ModuleRequestHandler getModuleRequestHandler() {
        return moduleRequestHandler;
    }

    @Override
    public ModuleResponseHandler getModuleResponseHandler() {
        return moduleResponseHandler;
    }

    private void connectToMachine(CncDevice device){
        // Each connect builds a new SerialPort from the stored name, which replaces any port the
        // device held before.
        device.setSerialPort(getSerialPort(device.getSerialPortName()));
        if (device.getSerialPort().openPort()){
            connectedMachine = device;
            machineRequestHandler.setSerialPort(connectedMachine.getSerialPort());
        }
    }

    private void connectToModule(CncDevice device) {
        device.setSerialPort(getSerialPort(device.getSerialPortName()));
        if (device.getSerialPort().openPort()) {
            connectedModule = device;
            moduleRequestHandler.setSerialPort(connectedModule.getSerialPort());
        }
    }

    private void logConnectionStatus(SerialPort serialPort) throws ServiceException {
        if (serialPort.isOpen()) {
            logger.info(resourceService.getServiceBundle().getString("Device.Info.ConnectOk"),
                    serialPort.getSystemPortName());
        } else {
            String errorMessage = String.format(
                    resourceService.getServiceBundle().getString("Device.Error.ConnectError"),
                    serialPort.getSystemPortName());

            logger.error(errorMessage);
            throw new ServiceException(errorMessage);
        }
    }

    private void logDisconnectionStatus(SerialPort serialPort) {
        if (serialPort.isOpen()) {
            logger.error(resourceService.getServiceBundle().getString("Device.Error.CloseError"),
                    serialPort.getSystemPortName());
        } else {
            logger.info(resourceService.getServiceBundle().getString("Device.Info.CloseOk"),
                    serialPort.getSystemPortName());
        }
    }

    /**
     * Only baud rate (115200), 8 data bits, one stop bit and no parity are set here; every other
     * port parameter keeps the jSerialComm defaults.
     */
    private SerialPort getSerialPort(String serialPortName) {
        final SerialPort serialPort = SerialPort.getCommPort(serialPortName);

        serialPort.setBaudRate(115200);
        serialPort.setNumDataBits(8);
        serialPort.setNumStopBits(SerialPort.ONE_STOP_BIT);
        serialPort.setParity(SerialPort.NO_PARITY);

        return serialPort;
    }
}
