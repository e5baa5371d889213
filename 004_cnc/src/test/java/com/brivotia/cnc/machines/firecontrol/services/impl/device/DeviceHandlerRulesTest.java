/*
 * Feeds hand-written device answers through a Wire into the THC and CrossFire handlers, then
 * checks the parsed status, settings and published events, and checks the commands and bytes each
 * handler writes back for overrides, position restores and nests. Each test builds its own handler
 * on the instance's fresh Wire, and the FX toolkit is started once for all tests because the
 * handlers also hand events to the FX thread. Answers must be fed in the order a device would send
 * them: a ">?" or ">$" line opens a block and "ok" closes it.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.base.device.machine.OverrideType;
import com.brivotia.cnc.core.base.device.module.ThcErrorCode;
import com.brivotia.cnc.core.base.device.module.ThcSettings;
import com.brivotia.cnc.core.base.device.module.ThcStatus;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** How the THC module's and the CrossFire's answers are read, and the CrossFire's own override and torch rules. */
class DeviceHandlerRulesTest {
    /**
     * A new Wire per test instance, so the sent lines and bytes seen by one test never include
     * another test's output.
     */
    private final Wire wire = new Wire();

    /**
     * Static and run once before all tests; the toolkit can be started only once per JVM, which
     * Wire.toolkit tolerates.
     */
    @BeforeAll
    static void toolkit() {
        Wire.toolkit();
    }

    @Test
    void thcStatusIsReadOnlyInsideItsBlockWithTheBitsNumberedFromOne() {
        ThcHandler thc = new ThcHandler(Wire.device("LS-THC", DeviceType.MODULE), wire);
        List<ThcStatus> published = new ArrayList<>();
        thc.onDeviceStatusUpdated().subscribe(published::add);
        // The status line comes with no ">?" before it, so even with all flag bits set (127)
        // nothing is published.
        wire.feed("S|1.0|1.0|1.0|1|1|0.1|127", "ok");                       // outside a block: ignored
        assertTrue(published.isEmpty());
        // 106 is 64 + 32 + 8 + 2, so with bits numbered from one the set bits are 2, 4, 6 and 7,
        // read as the four flags asserted true below; the unset bits give the three false flags.
        wire.feed(">?", "S|121.5|120.0|2.0|45|50|0.7|106", "ok");          // 106 = ok, active, override, arc ok
        assertEquals(1, published.size());
        ThcStatus status = thc.getDeviceStatus();
        // The expected list mixes Integer and Double because Number equality also compares the
        // boxed type: 45.0 says torch speed is read as a double, 50 says program speed is an int.
        assertEquals(List.<Number>of(121.5, 120.0, 2.0, 45.0, 50, 0.7), List.<Number>of(status.getLiveVoltage(),
                status.getNominalVoltage(), status.getTolerance(), status.getTorchSpeed(), status.getProgramSpeed(),
                status.getTorchSpeedCutoff()));
        assertTrue(status.isOk() && status.isActive() && status.isOverride() && status.isArcOk());
        assertFalse(status.isUp() || status.isDown() || status.isSmart());
    }

    @Test
    void aModuleErrorIsPublishedOnceUntilAStatusWithoutItClearsIt() {
        ThcHandler thc = new ThcHandler(Wire.device("LS-THC", DeviceType.MODULE), wire);
        List<ThcErrorCode> errors = new ArrayList<>();
        thc.onThcError().subscribe(errors::add);
        // The same E2 status arrives twice but is published once, since the stored code has not
        // changed between them.
        wire.feed(">?", "S|0|120|2|0|50|0.7|0|E2", "ok", ">?", "S|0|120|2|0|50|0.7|0|E2", "ok");
        assertEquals(List.of(ThcErrorCode.ERROR_2), errors);
        // A status with no E suffix resets the code to NONE, which is what lets the later E4 be
        // published again.
        wire.feed(">?", "S|0|120|2|0|50|0.7|0", "ok");
        assertEquals(ThcErrorCode.NONE, thc.getDeviceStatus().getErrorCode());
        wire.feed(">?", "S|0|120|2|0|50|0.7|0|E4", "ok");
        assertEquals(List.of(ThcErrorCode.ERROR_2, ThcErrorCode.ERROR_4), errors);
    }

    @Test
    void thcVersionAndSettingsListAreRead() {
        ThcHandler thc = new ThcHandler(Wire.device("LS-THC", DeviceType.MODULE), wire);
        List<ThcSettings> published = new ArrayList<>();
        thc.onThcSettingsUpdated().subscribe(published::add);
        // The version line comes before the ">$" block; unknown keys such as XX are skipped, and
        // the settings are published on the closing "ok".
        wire.feed("LS-THC v1.2b", ">$", "VS: 60", "VT: 2.50", "VA: 70", "VN: 130.00", "PS: 45", "PT: 0.71", "ZS: 0.10",
                "SO: 0.30", "SD: 0.50", "XX: 9", "ok");
        assertEquals("1.2b", thc.getDeviceConfiguration().getVersion());
        // A version read with a letter suffix, here 1.2b, is taken as one whose status lines carry
        // an error code.
        assertTrue(thc.getDeviceConfiguration().isVersionWithErrorCode());
        ThcSettings s = published.get(0);
        // As in the status test, whole numbers (60, 70, 45) mark int settings and decimals mark
        // double ones.
        assertEquals(List.<Number>of(60, 2.5, 70, 130.0, 45, 0.71, 0.1, 0.3, 0.5), List.<Number>of(s.getVoltageSampleSize(),
                s.getVoltageTolerance(), s.getVoltageArcMin(), s.getNominalVoltage(), s.getProgramSpeed(),
                s.getTorchSpeedCutoff(), s.getZSpeedFactor(), s.getSmartOffset(), s.getSmartDistance()));
    }

    @Test
    void pierceDelayOverrideStaysBetween10And500Percent() {
        CrossfireHandler crossfire = new CrossfireHandler(Wire.device("CrossFire", DeviceType.MACHINE), wire);
        crossfire.resetPierceDelayOverride();
        // Taken with the 85 steps of 1 below ending at 15, the reset value is 100, so 40 steps of
        // 10 land exactly on the 500 upper bound.
        for (int i = 0; i < 40; i++) {
            crossfire.overridePierceDelay(OverrideType.INCREASE_10);
        }
        assertEquals(500, crossfire.getCurrentPierceDelayOverride());
        // At 500 even a step of 1 is refused, while a step down of 10 is still allowed.
        assertFalse(crossfire.canChangeOverridePierceDelay(OverrideType.INCREASE_1));
        assertTrue(crossfire.canChangeOverridePierceDelay(OverrideType.DECREASE_10));
        assertEquals((byte) 0xA3, wire.bytes.get(wire.bytes.size() - 1));
        crossfire.resetPierceDelayOverride();
        for (int i = 0; i < 85; i++) {
            crossfire.overridePierceDelay(OverrideType.DECREASE_1);
        }
        assertEquals(15, crossfire.getCurrentPierceDelayOverride());
        // From 15 a step down of 10 would reach 5, below the lower bound of 10, so it is refused;
        // a step of 1 down to 14 is still allowed.
        assertFalse(crossfire.canChangeOverridePierceDelay(OverrideType.DECREASE_10));
        assertTrue(crossfire.canChangeOverridePierceDelay(OverrideType.DECREASE_1));
        assertFalse(crossfire.isBaseOverridePierceDelay());
    }

    @Test
    void torchStateFollowsTheSpindleFlagOfTheStatusReport() {
        CrossfireHandler crossfire = new CrossfireHandler(Wire.device("CrossFire", DeviceType.MACHINE), wire);
        List<Boolean> torch = new ArrayList<>();
        crossfire.onTorchStatusChanged().subscribe(torch::add);
        // The first two reports both say the torch is on, yet only one true is published because
        // the event fires on a change only.
        wire.feed("<Run|MPos:1.0000,2.0000,0.0000|FS:10.0,0|Ov:100,100,100|A:S>",
                "<Run|MPos:1.1000,2.0000,0.0000|FS:10.0,0|Ov:100,100,100|A:S>",
                "<Idle|MPos:1.2000,2.0000,0.0000|FS:0.0,0|Ov:100,100,100|A:F>");       // flood only: torch off
        assertEquals(List.of(true, false), torch);
        // The machine position is taken from the last report's MPos, in inches.
        assertEquals(new UnitPosition(1.2, 2.0, 0, Unit.INCH), crossfire.getDeviceStatus().getMachinePosition());
    }

    @Test
    void storedPositionIsRestoredWithM70WhenHardLimitsAreOnElseWithG10() {
        CrossfireHandler crossfire = new CrossfireHandler(Wire.device("CrossFire", DeviceType.MACHINE), wire);
        UnitPosition stored = new UnitPosition(1.5, 2.5, 0, Unit.INCH);
        crossfire.restorePosition(stored);
        // With no $21 setting read yet, hard limits count as off, so the position is restored with
        // G10 L20 P0.
        assertEquals("G20G10 L20 P0 X1.5 Y2.5", wire.sent.get(wire.sent.size() - 1));
        // Feeding $21=1 as the machine would answer a settings query switches the handler to the
        // M70 form.
        wire.feed("$21=1", "ok");
        crossfire.restorePosition(stored);
        assertEquals("G20M70 X1.5 Y2.5", wire.sent.get(wire.sent.size() - 1));
    }

    @Test
    void aManualNestIsSentWithADecimalPointWhateverTheSystemLocale() {
        CrossfireHandler crossfire = new CrossfireHandler(Wire.device("CrossFire", DeviceType.MACHINE), wire);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);                                   // a decimal comma
        try {
            crossfire.manualNest(Axis.X, 12.5, Unit.INCH);
        } finally {
            Locale.setDefault(locale);
        }
        // The nest line is formatted independently of the default locale, so 12.5 keeps its point
        // under the German locale set above; note the word follows P0 with no space.
        assertEquals("G20G10 L20 P0X12.5", wire.sent.get(wire.sent.size() - 1));
    }
}
