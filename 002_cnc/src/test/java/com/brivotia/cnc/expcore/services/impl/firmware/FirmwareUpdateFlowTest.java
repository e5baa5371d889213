package com.brivotia.cnc.expcore.services.impl.firmware;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.device.DeviceFirmware;
import com.brivotia.cnc.core.firmware.FirmwareUpdateProgressEventData;
import com.brivotia.cnc.core.firmware.FirmwareUpdateStep;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.DeviceProperties;
import com.brivotia.cnc.expcore.device.connection.DeviceConnection;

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
 * A firmware update (BendControl, CureControl) downloads the upload tool and the firmware, runs the tool's steps
 * and reports progress; the tool here is a script that logs its arguments.
 */
class FirmwareUpdateFlowTest {

    @TempDir
    Path folder;

    static class Service extends AbstractFirmwareUpdateService {
        final List<String> output = new CopyOnWriteArrayList<>();
        String toolUrl;

        @Override
        protected String getToolUrlWindows() {
            return toolUrl;
        }

        @Override
        protected String getToolUrlMac() {
            return toolUrl;
        }

        @Override
        protected String getToolUrlLinux() {
            return toolUrl;
        }

        @Override
        protected void handleCommandResponse(String line) {
            output.add(line);
        }
    }

    @Test
    void uploadsTheDownloadedFirmwareAndReportsProgressThenFailsOnAToolError() throws Exception {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by another test
        }
        Path hex = Files.writeString(folder.resolve("release.hex"), ":00000001FF\n");
        Service service = new Service();
        service.toolUrl = tool("ok", "case \"$*\" in *install*) echo \"Downloading arduino:avr 50%\";; esac");
        List<FirmwareUpdateProgressEventData> progress = new CopyOnWriteArrayList<>();
        List<Object> outcome = new CopyOnWriteArrayList<>();
        service.onProgressUpdate().subscribe(progress::add);
        service.onSuccess().subscribe(device -> outcome.add("success"));
        service.onFailure().subscribe(device -> outcome.add("failure"));
        Device device = new Device(DeviceProperties.builder().name("LS Cure").build(), new DeviceConnection("ttyACM0"));
        DeviceFirmware firmware = new DeviceFirmware("1.2", hex.toUri().toString(), "arduino:avr:uno", "arduino:avr");

        service.updateFirmware(device, firmware);
        assertThrows(IllegalStateException.class, () -> service.updateFirmware(device, firmware));
        await().atMost(Duration.ofSeconds(30)).until(() -> !outcome.isEmpty());

        assertEquals(List.of("success"), outcome);
        Path top = Path.of(System.getProperty("java.io.tmpdir"), "brivotia-firmware-update");
        Path flashed = top.resolve("LS_Cure/build/arduino.avr.uno/LS_Cure.ino.hex");
        assertEquals(":00000001FF\n", Files.readString(flashed));
        assertEquals(List.of("-v core update-index", "-v core install arduino:avr",
                "-v upload -b arduino:avr:uno -p /dev/ttyACM0 -i " + flashed), Files.readAllLines(folder.resolve("calls.log")));
        assertTrue(service.output.contains("Downloading arduino:avr 50%"));
        assertTrue(progress.stream().anyMatch(p -> Math.abs(p.getProgress() - 0.9) < 1e-9));
        FirmwareUpdateProgressEventData last = progress.get(progress.size() - 1);
        assertEquals(FirmwareUpdateStep.FIRMWARE_UPDATE_FINISHED, last.getCurrentStep());
        assertEquals(1.0, last.getProgress());

        service.toolUrl = tool("failing", "case \"$*\" in *upload*) echo \"ERROR: port busy\";; esac");
        outcome.clear();
        service.updateFirmware(device, firmware);
        await().atMost(Duration.ofSeconds(30)).until(() -> !outcome.isEmpty());
        assertEquals(List.of("failure"), outcome);
    }

    /** A zip holding an arduino-cli script that logs its arguments to calls.log, then runs the given line. */
    private String tool(String name, String behaviour) throws Exception {
        Path dir = Files.createDirectories(folder.resolve(name));
        Files.writeString(dir.resolve("arduino-cli"),
                "#!/bin/sh\necho \"$@\" >> '" + folder.resolve("calls.log") + "'\n" + behaviour + "\n");
        Path zip = folder.resolve(name + ".zip");
        ZipUtil.pack(dir.toFile(), zip.toFile());
        return zip.toUri().toString();
    }
}
