/*
 * Drives the toolbar's application and firmware update jobs in the program that TestApp starts,
 * with the update server running, and checks how each job ends and what it leaves behind. Each
 * test first waits until the oven connection reports ready. It then runs a job on the JavaFX
 * thread through succeeds, which reads the outcome from whichever of the job's success or failure
 * events fires first. Tests that stop the update server restart it in a finally block, because the
 * server and the started program are shared by every test in the JVM.
 */
package com.brivotia.cnc.curecontrol;

import static com.brivotia.cnc.curecontrol.TestApp.fx;
import static com.brivotia.cnc.curecontrol.TestApp.get;
import static com.brivotia.cnc.curecontrol.TestApp.waitFor;
import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.UpdateServer;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.services.impl.DefaultJsonService;
import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.update.ApplicationUpdateModel;
import com.brivotia.cnc.curecontrol.model.update.PlatformModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
import com.brivotia.cnc.curecontrol.service.impl.SoftwareUpdateService;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.ApplicationUpdateViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineFirmwareUpdateViewModel;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.machines.firecontrol.config.json.adapters.VersionTypeAdapter;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The toolbar's update jobs against the update server stand-in (CureControl 1.1.0, oven firmware 1.3) and the
 * arduino-cli stand-in it serves, which prints what it flashed to which port.
 */
class UpdateJobsTest {
    /**
     * Reassigned before each test from the shared started program; the tests read it to wait for
     * the oven and, through reflection, to reach its machine model.
     */
    private static MachineConnectionViewModel connection;

    @BeforeEach
    void ovenReady() {
        connection = get(TestApp.started(), MachineConnectionViewModel.class);
        // Each test starts only once the oven is ready, including after an earlier test has
        // flashed it and the port has been reopened.
        waitFor(() -> connection.machineReadyProperty().get());
    }

    /** Runs the job and tells whether it ended in success. */
    private static <A, B> boolean succeeds(Event<A> success, Event<B> failure, Runnable job) throws Exception {
        // Both listeners are attached before the job runs, so an event fired during fx(job) is not
        // missed; complete keeps only the first value, so a later opposite event cannot change the
        // answer.
        CompletableFuture<Boolean> ended = new CompletableFuture<>();
        success.subscribe(data -> ended.complete(true));
        failure.subscribe(data -> ended.complete(false));
        fx(job);
        // Throws TimeoutException if neither event fires within 60 seconds, failing the test
        // instead of hanging it.
        return ended.get(60, TimeUnit.SECONDS);
    }

    @Test
    void downloadsTheNewApplication() throws Exception {
        ApplicationUpdateViewModel update = get(TestApp.started(), ApplicationUpdateViewModel.class);
        fx(update::initialize);
        assertTrue(fx(update::updateAvailable));
        assertTrue(succeeds(update.onSuccessfulUpdate(), update.onFailedUpdate(), update::updateApplication));
        // The downloaded jar is written as curecontrol.jar under the temporary home folder, and
        // its text names the offered version 1.1.0.
        assertTrue(Files.readString(TestApp.HOME.resolve("curecontrol.jar")).contains("CureControl 1.1.0"));
    }

    @Test
    void keepsTheInstalledApplicationAfterAFailedDownload() throws Exception {
        ApplicationUpdateViewModel update = get(TestApp.started(), ApplicationUpdateViewModel.class);
        fx(update::initialize);
        // This known content lets the test tell afterwards whether the failed download overwrote
        // the installed jar.
        Files.writeString(TestApp.HOME.resolve("curecontrol.jar"), "CureControl 1.0.0");
        // With the server stopped the download cannot succeed, so the failure event must fire.
        UpdateServer.stop();
        try {
            assertFalse(succeeds(update.onSuccessfulUpdate(), update.onFailedUpdate(), update::updateApplication));
        } finally {
            UpdateServer.start();
        }
        // during requires the file to keep this content for a full second, not just once, so a
        // write landing shortly after the failure event still fails the test.
        await().during(Duration.ofSeconds(1)).atMost(Duration.ofSeconds(2))
                .until(() -> Files.readString(TestApp.HOME.resolve("curecontrol.jar")).equals("CureControl 1.0.0"));
    }

    @Test
    void anUpdateWithNoJarForTheNewVersionFails() throws Exception {
        // Builds an update model outside the program's component, with version 1.0.0 installed, so
        // its remote settings can be altered without touching the shared program.
        ApplicationSettings settings = new ApplicationSettings(Version.fromString("1.0.0"), "http://localhost:8089/curecontrol/",
                "remote-settings.json");
        RemoteSettingsModel remote = new RemoteSettingsModel(new DefaultJsonService(Map.of(Version.class, new VersionTypeAdapter())), settings);
        remote.getAppJarUrl().clear();      // the server offers 1.1.0, here with no jar for it
        // The field is read by reflection so that the new PlatformModel shares the running
        // program's machine model.
        Field machine = MachineConnectionViewModel.class.getDeclaredField("machineModel");
        machine.setAccessible(true);
        ApplicationUpdateModel update = fx(() -> new ApplicationUpdateModel(settings, remote, new SoftwareUpdateService(),
                new PlatformModel((MachineModel) machine.get(connection), remote)));
        // 1.1.0 is still newer than 1.0.0, so an update is reported as available although no jar
        // URL remains; the attempt must then end in failure.
        assertTrue(fx(update.updateAvailableProperty()::get));
        assertFalse(succeeds(update.onSuccessUpdate(), update.onFailedUpdate(), update::updateFromUrl));
    }

    @Test
    void flashesTheOvenFirmwareAndReconnects() throws Exception {
        MachineFirmwareUpdateViewModel update = get(TestApp.started(), MachineFirmwareUpdateViewModel.class);
        assertEquals("1.3", fx(update::latestFirmwareVersion));
        assertTrue(succeeds(update.onSuccessfulUpdate(), update.onFailedUpdate(), update::updateMachineFirmware));
        // TestApp set serial.devices to the oven's port, then '=', then a USB id, so the part
        // before '=' is the port the flash message must name.
        String oven = System.getProperty("serial.devices").split("=")[0];
        assertTrue(fx(() -> update.logMessageProperty().get()).matches(
                "flashed \\d+ bytes of .*LS-CURE.* to " + oven + " \\(arduino:avr:uno\\)"));
        // The job counts as complete only once the connection reports ready again after flashing.
        waitFor(() -> connection.machineReadyProperty().get());
    }

    @Test
    void reopensTheOvenPortAfterAFailedDownload() throws Exception {
        MachineFirmwareUpdateViewModel update = get(TestApp.started(), MachineFirmwareUpdateViewModel.class);
        UpdateServer.stop();
        try {
            // The firmware download fails while the server is down; the wait below shows the
            // connection becomes ready again although nothing was flashed.
            assertFalse(succeeds(update.onSuccessfulUpdate(), update.onFailedUpdate(), update::updateMachineFirmware));
        } finally {
            UpdateServer.start();
        }
        waitFor(() -> connection.machineReadyProperty().get());
    }
}
