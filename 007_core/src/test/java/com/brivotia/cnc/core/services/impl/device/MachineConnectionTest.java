package com.brivotia.cnc.core.services.impl.device;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.DeviceId;
import com.brivotia.cnc.core.base.device.DeviceMetadata;
import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.base.device.machine.MachineConfiguration;
import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.services.api.ResourceService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

/**
 * The machine job of the shared core: the finder lists the stand-in GRBL machine named by serial.devices, the
 * device service connects to the first machine plugged, the handler reads its settings, and the machine is unlocked
 * and jogged as the status reports show.
 */
class MachineConnectionTest {

    @Test
    void connectsToThePluggedMachineReadsItsSettingsAndJogs() throws Exception {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by another test
        }
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process grbl = new ProcessBuilder(java, "-cp", classPath, "devices.GrblDevice").redirectErrorStream(true).start();
        try {
            String port = port(grbl);
            System.setProperty("serial.devices", port + "=16d0:0efb,/dev/pts/999=FFFF:0001");
            DefaultDeviceDatabase database = new DefaultDeviceDatabase() {
                @Override
                public void initializeDatabase() {
                    registerDevice(DeviceMetadata.Builder.create().withName("CrossFire").withPlatformId("crossfire")
                            .withHardwareId(new DeviceId("16D0", "0EFB")).withDeviceType(DeviceType.MACHINE).build());
                }
            };
            DefaultDeviceService<MachineHandler> service = new DefaultDeviceService<>(MachineHandler::new, new Texts());
            CompletableFuture<MachineHandler> ready = new CompletableFuture<>();
            service.onReady().subscribe(ready::complete);
            CompletableFuture<DefaultDeviceFinder> found = new CompletableFuture<>();
            Platform.runLater(() -> {   // built and subscribed on the FX thread, as the programs' models do
                DefaultDeviceFinder finder = new DefaultDeviceFinder(database);
                finder.onDevicesPlugged().subscribeFXThread(devices -> service.connectToFirstPluggedDevice(devices, DeviceType.MACHINE));
                found.complete(finder);
            });

            MachineHandler handler = ready.get(20, TimeUnit.SECONDS);
            List<Device> devices = found.get().getAvailableDevices();
            assertEquals(1, devices.size());
            assertEquals(port, handler.getDevice().getPortName());
            assertTrue(service.isConnected());
            MachineConfiguration settings = handler.getDeviceConfiguration();
            assertEquals("1.1h", settings.getVersion());
            assertTrue(settings.isHomingCycleEnabled());
            assertEquals(600, settings.getXMaxTravelMm());

            awaitStatus(handler, () -> handler.getDeviceStatus().getState() == MachineState.ALARM);
            handler.clearAlarm();
            awaitStatus(handler, () -> handler.getDeviceStatus().getState() == MachineState.IDLE);
            handler.jog(Axis.X, 1, 100, Unit.INCH);
            awaitStatus(handler, () -> handler.getDeviceStatus().isIdle()
                    && handler.getDeviceStatus().getMachinePosition().getX() == 1.0);
            assertEquals(Unit.INCH, handler.getDeviceStatus().getMachinePosition().getUnit());

            AtomicBoolean disconnected = new AtomicBoolean();
            service.onDisconnected().subscribe(v -> disconnected.set(true));
            service.disconnect();
            await().atMost(Duration.ofSeconds(5)).untilTrue(disconnected);
            assertFalse(service.isConnected());
        } finally {
            System.clearProperty("serial.devices");
            grbl.destroy();
        }
    }

    /** Asks for status reports until the condition holds, as the programs' status timers do. */
    private static void awaitStatus(MachineHandler handler, java.util.concurrent.Callable<Boolean> condition) {
        await().atMost(Duration.ofSeconds(10)).pollInterval(Duration.ofMillis(100)).until(() -> {
            handler.requestStatusReport();
            return condition.call();
        });
    }

    /** The stand-in prints its pseudo-terminal path first; the rest of its output is drained. */
    private static String port(Process process) throws Exception {
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = out.readLine();
        Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
        drain.setDaemon(true);
        drain.start();
        return line.substring(line.indexOf(" on ") + 4, line.indexOf(';'));
    }

    private static class Texts implements ResourceService {
        public String getAlarmCode(String code) {
            return code;
        }

        public String getErrorCode(String code) {
            return code;
        }

        public String getServiceBundleString(String key) {
            return key;
        }
    }
}
