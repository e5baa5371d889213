package com.brivotia.cnc.expcore.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.curecontrol.config.CureControlDeviceDatabase;
import com.brivotia.cnc.curecontrol.machines.curemachine.PressMachineMessageProcessor;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineEchoMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineStatusMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineWelcomeMessage;
import com.brivotia.cnc.expcore.device.connection.OshiJSerialCachedDeviceFinder;
import com.brivotia.cnc.expcore.device.message.DeviceMessageProcessor;

import org.junit.jupiter.api.Test;

/**
 * The oven, named by serial.devices, is found through its database, and its lines parse through its own parsers.
 */
class DeviceLayerTest {

    @Test
    void findsSerialDeviceAndParsesItsMessages() {
        System.setProperty("serial.devices", "/dev/pts/90=2341:0069,/dev/pts/91=FFFF:0001");
        Device oven;
        try {
            var devices = new OshiJSerialCachedDeviceFinder(new CureControlDeviceDatabase()).findAvailableDevices();
            oven = devices.stream().filter(d -> d.deviceConnection().getDescriptor().startsWith("/dev/pts/9")).findFirst().orElseThrow();
            assertEquals(1, devices.stream().filter(d -> d.deviceConnection().getDescriptor().startsWith("/dev/pts/9")).count());
        } finally {
            System.clearProperty("serial.devices");
        }
        assertEquals("/dev/pts/90", oven.deviceConnection().getDescriptor());
        assertEquals("LS-CURE", oven.properties().getName());
        assertEquals(DeviceType.MACHINE, oven.properties().getProperty("type"));

        DeviceMessageProcessor processor = new PressMachineMessageProcessor();
        var welcome = (MachineWelcomeMessage) processor.process("[LS-CURE v1.2]").orElseThrow();
        assertTrue(welcome.version().compareTo(FirmwareVersion.fromString("1.10")) < 0);
        var status = (MachineStatusMessage) processor.process("<WARMING UP|0:10:0|1|350|72.5|72|73|80|1|1|2|0|55.0|0|0|1>").orElseThrow();
        assertEquals("WARMING UP", status.state());
        assertEquals(350.0, status.targetTemperature());
        assertTrue(status.coil() && status.doorClosed());
        assertEquals(new MachineEchoMessage("WarmUp"), processor.process("[RECEIVED STRING: WarmUp]").orElseThrow());
        assertTrue(processor.process("<too|short>").isEmpty());
        assertTrue(processor.process("unknown line").isEmpty());
    }
}
