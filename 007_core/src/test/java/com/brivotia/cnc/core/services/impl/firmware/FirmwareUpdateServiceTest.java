package com.brivotia.cnc.core.services.impl.firmware;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.DeviceFirmware;
import com.brivotia.cnc.core.base.device.DeviceMetadata;
import com.brivotia.cnc.core.base.event.ProgressEventData;
import com.brivotia.cnc.core.services.api.ResourceService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zeroturnaround.zip.ZipUtil;

/**
 * FireControl's firmware update downloads the upload tool and the firmware, then runs the tool's steps in order;
 * the tool here is a script that logs its arguments, and an ERROR line of it fails the update.
 */
class FirmwareUpdateServiceTest {

    @TempDir
    Path folder;

    private String toolUrl;

    @Test
    void runsTheToolStepsOnTheDownloadedFirmwareAndFailsOnAToolError() throws Exception {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by another test
        }
        ResourceService texts = new ResourceService() {
            public String getAlarmCode(String code) {
                return code;
            }

            public String getErrorCode(String code) {
                return code;
            }

            public String getServiceBundleString(String key) {
                return key;
            }
        };
        AbstractFirmwareUpdateService service = new AbstractFirmwareUpdateService(texts) {
            protected String getToolUrlWindows() {
                return toolUrl;
            }

            protected String getToolUrlMac() {
                return toolUrl;
            }
        };
        List<ProgressEventData> progress = new CopyOnWriteArrayList<>();
        List<String> outcome = new CopyOnWriteArrayList<>();
        service.onProgressUpdate().subscribe(progress::add);
        service.onSuccess().subscribe(device -> outcome.add("success " + device.getPortName()));
        service.onFailure().subscribe(device -> outcome.add("failure"));
        Device device = new Device(DeviceMetadata.Builder.create().withName("Cross Fire").build(), "/dev/ttyUSB0");
        Path hex = Files.writeString(folder.resolve("release.hex"), ":00000001FF\n");
        DeviceFirmware firmware = new DeviceFirmware("2.0", hex.toUri().toString(), "arduino:avr:uno", "arduino:avr");

        toolUrl = tool("ok", "");
        service.updateFirmware(device, firmware);
        await().atMost(Duration.ofSeconds(30)).until(() -> !outcome.isEmpty());

        assertEquals(List.of("success /dev/ttyUSB0"), outcome);
        Path work = Path.of(System.getProperty("java.io.tmpdir"), "example-firmware-update");
        assertEquals(":00000001FF\n", Files.readString(work.resolve("Cross_Fire/build/arduino.avr.uno/Cross_Fire.ino.hex")));
        assertEquals(List.of("-v core update-index", "-v core install arduino:avr", "-v board attach arduino:avr:uno",
                "-v upload -b arduino:avr:uno -p /dev/ttyUSB0 " + work.resolve("Cross_Fire")),
                Files.readAllLines(folder.resolve("calls.log")));
        assertEquals(List.of(0.0, 0.17, 0.34, 0.51, 0.68, 0.85, 1.0),
                progress.stream().map(ProgressEventData::getProgress).toList());
        assertEquals("ArduinoCliUpdate.Info.FirmwareUpdated", progress.get(6).getCurrentTask());

        toolUrl = tool("failing", "case \"$*\" in *attach*) echo \"ERROR: unknown board\";; esac");
        outcome.clear();
        service.updateFirmware(device, firmware);
        await().atMost(Duration.ofSeconds(30)).until(() -> !outcome.isEmpty());
        assertEquals(List.of("failure"), outcome);
    }

    /** A zip holding an arduino-cli.exe script that logs its arguments to calls.log, then runs the given line. */
    private String tool(String name, String behaviour) throws Exception {
        Path dir = Files.createDirectories(folder.resolve(name));
        Path script = Files.writeString(dir.resolve("arduino-cli.exe"),
                "#!/bin/sh\necho \"$@\" >> '" + folder.resolve("calls.log") + "'\n" + behaviour + "\n");
        script.toFile().setExecutable(true);
        Path zip = folder.resolve(name + ".zip");
        ZipUtil.pack(dir.toFile(), zip.toFile());
        return zip.toUri().toString();
    }
}
