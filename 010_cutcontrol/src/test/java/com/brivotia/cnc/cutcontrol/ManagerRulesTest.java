/*
 * Unit tests build the managers directly, on a ScriptedGrbl device whose fields set what it
 * reports, and check their rules without the window. A test sets those fields, connects with
 * connect(), acts on the JavaFX thread with fxRun and polls with the local until, since status
 * reports arrive after the call. Each test has its own grbl, local settings, machine and status
 * chain, disconnected after it.
 */
package com.brivotia.cnc.cutcontrol;

import static com.brivotia.cnc.cutcontrol.CutControlHarness.fx;
import static com.brivotia.cnc.cutcontrol.CutControlHarness.fxRun;
import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.services.impl.DefaultJsonService;
import com.brivotia.cnc.core.services.impl.DefaultShutdownService;
import com.brivotia.cnc.cutcontrol.manager.RemoteSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.machine.DistanceToLimitsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.JogManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ProbeWarningManager;
import com.brivotia.cnc.cutcontrol.manager.machine.TouchProbeManager;
import com.brivotia.cnc.cutcontrol.manager.settings.ApplicationSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.TouchProbeSettingsManager;
import com.brivotia.cnc.cutcontrol.viewmodel.right.ToolStatusViewModel;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.machines.firecontrol.config.json.adapters.VersionTypeAdapter;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The managers' rules, built as the program's component builds them, on a machine in the test whose status the
 * test sets: settings kept, position rounding, distances to the soft limits, chip load, the jog guard, probe trips.
 */
class ManagerRulesTest {
    private final ScriptedGrbl grbl = new ScriptedGrbl();
    /**
     * The chain the managers share: the machine uses these local settings, and status follows the
     * machine's reports.
     */
    private final LocalSettingsManager local = new LocalSettingsManager(new DefaultShutdownService(), new DefaultJsonService(Map.of()));
    private final MachineManager machine = new MachineManager(new CutControl(), local);
    private final MachineStatusManager status = new MachineStatusManager(machine);

    /**
     * Tests set the grbl fields before this; feedAndSpindle is also read while connected, as the
     * chip-load test changes it later.
     */
    private void connect() throws Exception {
        fxRun(() -> machine.connect(grbl.device()));
        until(machine::isMachineReady);
    }

    /**
     * Evaluates on the FX thread, where the managers update their state, and fails after 10
     * seconds.
     */
    private static void until(Callable<Boolean> condition) {
        await().atMost(Duration.ofSeconds(10)).until(() -> fx(condition));
    }

    @AfterEach
    void disconnect() throws Exception {
        fxRun(machine::disconnect);
    }

    @Test
    void localSettingsAreSavedAtShutdownAndReadAtTheNextStart() throws Exception {
        // Publishing the shutdown event is what saves the settings; a new manager then reads them
        // at construction.
        DefaultShutdownService shutdown = new DefaultShutdownService();
        LocalSettingsManager settings = new LocalSettingsManager(shutdown, new DefaultJsonService(Map.of()));
        fxRun(() -> {
            settings.currentUnitProperty().set(Unit.MILLIMETER);
            settings.setDecreaseChatterAmount(7);
        });
        shutdown.onShutdown().publish();
        LocalSettingsManager next = new LocalSettingsManager(new DefaultShutdownService(), new DefaultJsonService(Map.of()));
        assertEquals(Unit.MILLIMETER, next.getCurrentUnit());
        assertEquals(7, next.getDecreaseChatterAmount());
    }

    @Test
    void workPositionIsRoundedToHalfThousandthsAndTheMachinePositionIsItPlusTheOffset() throws Exception {
        // Machine X 1.2346 less the offset 0.0002 gives work X 1.2344, which rounds to the nearest
        // 0.0005, 1.2345.
        grbl.position = new double[]{1.2346, -0.0002, 0};
        grbl.wco = new double[]{0.0002, 0, 0};
        connect();
        // Waits for the first status report before reading.
        until(() -> status.getWorkPosition().getX() != 0);
        assertEquals(1.2345, fx(status::getWorkPosition).getX(), 1e-9);        // 1.2344 rounded half up
        // The machine position is the rounded work value plus the offset: 1.2345 + 0.0002 =
        // 1.2347, not the 1.2346 reported.
        assertEquals(1.2347, fx(status::getMachinePosition).getX(), 1e-9);
        assertEquals(0, fx(status::getWorkPosition).getY(), 1e-9);             // -0.0002 rounds to 0
    }

    @Test
    void distanceToTheSoftLimitsTakesXAsItIsAndYAndZMirrored() throws Exception {
        // $13=0 keeps reports in millimetres; the max travels are 300, 300 and 100.
        grbl.settings = "$13=0 $130=300 $131=300 $132=100";
        grbl.position = new double[]{-50, -80, -20};
        connect();
        DistanceToLimitsManager limits = new DistanceToLimitsManager(local, status, new MachineSettingsManager(machine));
        // Waits until the reported position has arrived.
        until(() -> status.getMachinePosition().getY() != 0);
        UnitPosition distance = fx(() -> limits.distanceToSoftLimitsProperty().get().toMillimeters());
        // X: 300 - (-50) = 350; Y: 300 + (-80) = 220; Z: 100 + (-20) = 80.
        assertEquals(350, distance.getX(), 1e-9);
        assertEquals(220, distance.getY(), 1e-9);
        assertEquals(80, distance.getZ(), 1e-9);
    }

    @Test
    void chipLoadIsTheFeedPerToothInTheShownUnit() throws Exception {
        // Feed 1000 mm/min at 10000 rpm with 2 flutes: 1000 / (10000 × 2) = 0.05 mm per tooth.
        grbl.settings = "$13=0";
        grbl.feedAndSpindle = "1000,10000";     // mm/min, rpm
        connect();
        ToolStatusViewModel toolStatus = new ToolStatusViewModel(status, local);
        fxRun(() -> {
            // initialize binds the view model before the settings change, so it follows them.
            toolStatus.initialize();
            local.numberOfFlutesProperty().set(2);
            local.currentUnitProperty().set(Unit.MILLIMETER);
        });
        until(() -> toolStatus.chipLoadProperty().get() > 0);
        assertEquals(0.05, fx(toolStatus.chipLoadProperty()::get), 1e-9);
        fxRun(() -> local.currentUnitProperty().set(Unit.INCH));
        // No wait: the chip load is recomputed as soon as the unit changes, 0.05 mm being about
        // 0.00197 in.
        assertEquals(0.05 / 25.4, fx(toolStatus.chipLoadProperty()::get), 1e-9);
        grbl.feedAndSpindle = "1000,0";
        until(() -> toolStatus.chipLoadProperty().get() == 0);                 // no division by a stopped spindle
    }

    @Test
    void aStepJogOfTheThresholdOrMoreIsDroppedWhileTheMachineIsBusy() throws Exception {
        JogManager jog = new JogManager(machine, status, local);
        // The machine reports Run, so it counts as busy for the jog guard.
        grbl.state = "Run";
        connect();
        until(() -> status.getState() == GrblState.RUN);
        fxRun(() -> {
            local.currentUnitProperty().set(Unit.MILLIMETER);
            jog.setCurrentJogSpeed(new PresetUnitValue(500, 20));
            jog.setCurrentJogStep(new PresetUnitValue(3, 0.12));        // the MR1's threshold: 3 mm
            // The 3 mm step is at the threshold and is dropped; the 2.5 mm step after it is below
            // and is sent.
            jog.stepJog(Direction.RIGHT);
            jog.setCurrentJogStep(new PresetUnitValue(2.5, 0.1));
            jog.stepJog(Direction.LEFT);
        });
        until(() -> grbl.received.stream().anyMatch(l -> l.startsWith("$J=")));
        // Gives a dropped jog time to arrive before asserting that only the 2.5 mm jog left was
        // sent.
        Thread.sleep(200);
        // G21 because the unit is millimetres; F500 from the jog speed.
        assertEquals("[$J=G91 G21 X-2.5000 F500.00]", grbl.received.stream().filter(l -> l.startsWith("$J=")).toList().toString());
    }

    @Test
    void aProbeTrippedOnAGuardedMoveIsReportedAndTheProbeMarkedUsed() throws Exception {
        ProbeWarningManager probeWarning = new ProbeWarningManager();
        // The touch probe manager is built on machine settings, probe settings, coordinate systems
        // and the warning manager that records probe use.
        TouchProbeManager probe = new TouchProbeManager(machine, status, new MachineSettingsManager(machine),
                new TouchProbeSettingsManager(new DefaultShutdownService(), new DefaultJsonService(Map.of())),
                new CoordinateSystemManager(machine), probeWarning);
        AtomicBoolean tripped = new AtomicBoolean();
        probe.onProbeUnexpectedlyTripped().subscribe(ignored -> tripped.set(true));
        // Two scripted touches with tripGuardedMoves make the probe trip on a guarded move, which
        // must raise the unexpected-trip event.
        grbl.touch(new double[]{0, 0, -0.5}, new double[]{0, 0, -0.5}).touch(new double[]{0, 0, -0.52}, new double[]{0, 0, -0.52});
        grbl.tripGuardedMoves = true;
        connect();
        fxRun(() -> probe.startAxisProbing(Direction.DOWN));
        until(tripped::get);
        // The trip also marks the probe used in the warning manager.
        assertTrue(probeWarning.checkProbeUsed());
    }

    @Test
    void theInternetCheckClosesTheConnectionItOpens() throws Exception {
        // Port 0 picks a free port on the loopback address; a backlog of 1 suffices for the single
        // connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            DefaultJsonService json = new DefaultJsonService(Map.of(Version.class, new VersionTypeAdapter()));
            AtomicReference<String> root = new AtomicReference<>("http://127.0.0.1:1/");    // nothing there: the bundled settings
            RemoteSettingsManager remote = new RemoteSettingsManager(json, new ApplicationSettingsManager(json) {
                @Override
                public String getRootUrl() {
                    return root.get();
                }
            });
            // Only after construction does the root point at the local server, so the check
            // connects there.
            root.set("http://127.0.0.1:" + server.getLocalPort() + "/");
            assertTrue(remote.internetConnectionAvailable());
            // The timeouts make accept and read fail instead of blocking if no connection comes or
            // it is never closed.
            server.setSoTimeout(2000);
            try (Socket connection = server.accept()) {
                connection.setSoTimeout(2000);
                assertEquals(-1, connection.getInputStream().read());      // closed, not held until garbage collection
            }
        }
    }
}
