/*
 * Runs each toolbar update job on the JavaFX thread through TestApp.fx and waits, via succeeds,
 * for whichever of the job's success or failure events fires first. The jobs covered are the
 * application download, the press firmware flash and the back-gauge firmware flash, plus two ways
 * for a job to fail. Tests that flash a device call pressReady or gaugeReady again at the end, so
 * the next test finds that device ready. The update server is shared by the whole process, so the
 * test that stops it restarts it in a finally block.
 */
package com.brivotia.cnc.bendcontrol;

import static com.brivotia.cnc.bendcontrol.TestApp.fx;
import static com.brivotia.cnc.bendcontrol.TestApp.vm;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.update.ApplicationUpdateModel;
import com.brivotia.cnc.bendcontrol.model.update.PlatformModel;
import com.brivotia.cnc.bendcontrol.service.impl.SoftwareUpdateService;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ApplicationUpdateViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.MachineFirmwareUpdateViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ModuleFirmwareUpdateViewModel;
import com.brivotia.cnc.core.UpdateServer;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.services.impl.DefaultJsonService;
import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.machines.firecontrol.config.json.adapters.VersionTypeAdapter;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The toolbar's update jobs against the update server stand-in (BendControl 1.1.0, press firmware 1.1, back gauge
 * firmware 1.2) and the arduino-cli stand-in it serves, which prints what it flashed to which port.
 */
class UpdateJobsTest {

    /** Runs the job and tells whether it ended in success. */
    static <A, B> boolean succeeds(Event<A> success, Event<B> failure, Runnable job) throws Exception {
        // The first event to fire completes the future, and any later complete call is ignored, so
        // a job that raised both events would count by the first one.
        CompletableFuture<Boolean> ended = new CompletableFuture<>();
        success.subscribe(data -> ended.complete(true));
        failure.subscribe(data -> ended.complete(false));
        // Both subscriptions exist before the job starts on the FX thread, so an event raised
        // while the job is running is not missed.
        fx(job);
        // A job that raises neither event makes get throw TimeoutException after 60 seconds, which
        // fails the test instead of hanging it.
        return ended.get(60, TimeUnit.SECONDS);
    }

    static String port(int device) {
        // Reads serial.devices as a comma-separated list of name=value pairs and returns the part
        // before '=' of the entry at index device; for "a=x,b=y", device 1 gives "b". Index 0 is
        // checked against the press and index 1 against the back gauge.
        return System.getProperty("serial.devices").split(",")[device].split("=")[0];
    }

    @Test
    void downloadsTheNewApplication() throws Exception {
        TestApp.pressReady();
        ApplicationUpdateViewModel update = vm(ApplicationUpdateViewModel.class);
        assertTrue(fx(update::updateAvailable));
        assertTrue(succeeds(update.onSuccessfulUpdate(), update.onFailedUpdate(), update::updateApplication));
        // The jar is read back as text from the test home folder, and it only has to contain the
        // expected version string.
        assertTrue(Files.readString(TestApp.home().resolve("bendcontrol.jar")).contains("BendControl 1.1.0"));
    }

    @Test
    void anUpdateWithNoJarForTheNewVersionFails() throws Exception {
        TestApp.pressReady();
        // Its own settings at version 1.0.0 make the server's 1.1.0 count as newer, and they point
        // at the update server on local port 8089.
        ApplicationSettings settings = new ApplicationSettings(Version.fromString("1.0.0"), "http://localhost:8089/bendcontrol/",
                "remote-settings.json");
        RemoteSettingsModel remote = new RemoteSettingsModel(new DefaultJsonService(Map.of(Version.class, new VersionTypeAdapter())), settings);
        remote.getAppJarUrl().clear();      // the server offers 1.1.0, here with no jar for it
        // The press MachineModel sits in a private field of the connection view model, so it is
        // read by reflection to build the PlatformModel by hand.
        Field machine = MachineConnectionViewModel.class.getDeclaredField("machineModel");
        machine.setAccessible(true);
        ApplicationUpdateModel update = fx(() -> new ApplicationUpdateModel(settings, remote, new SoftwareUpdateService(),
                new PlatformModel((MachineModel) machine.get(TestApp.pressConnection()), remote)));
        // An update must still be offered here, so the failure asserted next comes from the
        // emptied jar list and not from there being nothing newer.
        assertTrue(fx(update.updateAvailableProperty()::get));
        assertFalse(succeeds(update.onSuccessUpdate(), update.onFailedUpdate(), update::updateFromUrl));
    }

    @Test
    void flashesThePressFirmwareAndReconnects() throws Exception {
        TestApp.pressReady();
        MachineFirmwareUpdateViewModel update = vm(MachineFirmwareUpdateViewModel.class);
        assertEquals("1.1", fx(update::latestFirmwareVersion));
        assertTrue(succeeds(update.onSuccessfulUpdate(), update.onFailedUpdate(), update::updateMachineFirmware));
        // The log line must give a byte count, a file path containing LS-BEND, the press's port
        // from serial.devices and the arduino:avr:uno board.
        assertTrue(fx(() -> update.logMessageProperty().get()).matches("flashed \\d+ bytes of .*LS-BEND.* to "
                + port(0) + " \\(arduino:avr:uno\\)"));
        // A flash resets the press link, so the press is readied again before the next test uses
        // it.
        TestApp.pressReady();
    }

    @Test
    void reconnectsThePressAfterAFailedDownload() throws Exception {
        TestApp.pressReady();
        MachineFirmwareUpdateViewModel update = vm(MachineFirmwareUpdateViewModel.class);
        // With the server stopped the firmware cannot be downloaded, and the job has to report
        // failure rather than time out.
        UpdateServer.stop();
        try {
            assertFalse(succeeds(update.onSuccessfulUpdate(), update.onFailedUpdate(), update::updateMachineFirmware));
        } finally {
            // The restart sits in finally so a failed assertion cannot leave the server down for
            // the tests that follow.
            UpdateServer.start();
        }
        // Readying the press again after the failure checks that the job gave the press back.
        TestApp.pressReady();
    }

    @Test
    void flashesTheBackGaugeFirmware() throws Exception {
        TestApp.gaugeReady();
        ModuleFirmwareUpdateViewModel update = vm(ModuleFirmwareUpdateViewModel.class);
        assertEquals("1.2", fx(update::latestFirmwareVersion));
        assertTrue(succeeds(update.onSuccessfulUpdate(), update.onFailedUpdate(), update::updateModuleFirmware));
        // The port is framed by " to " and a trailing space, so a port name that merely begins
        // with the expected one does not match.
        assertTrue(fx(() -> update.logMessageProperty().get()).contains(" to " + port(1) + " "));
        TestApp.gaugeReady();
    }
}
