/*
 * Runs the settings screen's jobs against the connected press and checks where their results land.
 * The machine settings are reset and saved as EEPROM settings that the press reports back. The
 * user and local settings are written as JSON files under .BendControl in the temporary home
 * folder that TestApp sets as user.home. Each machine job finishes later, so the tests pass a
 * callback, wait on it with Awaitility, and only then read properties on the FX thread.
 */
package com.brivotia.cnc.bendcontrol;

import static com.brivotia.cnc.bendcontrol.TestApp.fx;
import static com.brivotia.cnc.bendcontrol.TestApp.vm;
import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.PressMachineEepromSettings;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.SettingsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.RamDroViewModel;
import com.brivotia.cnc.core.base.units.Unit;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

/**
 * The settings screen: the press's EEPROM settings and the application's own settings.
 */
class SettingsJobsTest {

    /**
     * Reads a settings file back from disk and parses it, so the asserts check what was written
     * rather than what the properties hold.
     */
    private static JsonObject settingsFile(String name) throws Exception {
        return JsonParser.parseString(Files.readString(TestApp.home().resolve(".BendControl").resolve(name))).getAsJsonObject();
    }

    @Test
    void resetsAndSavesTheMachineSettings() {
        TestApp.pressHomed();
        ManualModeViewModel manual = vm(ManualModeViewModel.class);
        fx(manual::disableManualMode);          // the stand-in reports its {TEMP} only when asked
        SettingsViewModel settings = vm(SettingsViewModel.class);
        AtomicBoolean reset = new AtomicBoolean();
        // The reset reports through its callback, and the flag lets the test thread wait for it.
        fx(() -> settings.resetMachineSettings(() -> reset.set(true)));
        await().atMost(Duration.ofSeconds(10)).untilTrue(reset);
        // After the reset the opening reads 10.0 and deflection compensation is on.
        assertEquals(10.0, fx(() -> settings.machineRamToTableOpeningProperty().get()), 1e-9);
        assertTrue(fx(() -> settings.frameDeflectionCompensationEnabledProperty().get()));

        AtomicBoolean saved = new AtomicBoolean();
        // Saves with compensation off and an opening of 7.25, both of which are checked in the
        // EEPROM record read next.
        fx(() -> settings.saveMachineSettings(false, 7.25, () -> saved.set(true)));
        await().atMost(Duration.ofSeconds(10)).untilTrue(saved);
        PressMachineEepromSettings eeprom = fx(() -> settings.eepromSettingsProperty().get());
        assertEquals(7.25, eeprom.ramToTableOpening(), 1e-9);
        assertFalse(eeprom.deflectionCompEnable());
        // Once saved, the screen's values match the press's, so no difference is flagged.
        assertFalse(fx(() -> settings.machineSettingDifferentProperty().get()));
    }

    @Test
    void savesTheApplicationSettingsAndUnitInTheUserFolder() throws Exception {
        TestApp.pressHomed();
        SettingsViewModel settings = vm(SettingsViewModel.class);
        RamDroViewModel dro = vm(RamDroViewModel.class);
        // The finally block puts the clamp rate back to 50 and the unit back to inches, because
        // the application and its files are shared by every test in the JVM and ramInches reads
        // the DRO in inches.
        try {
            fx(() -> {
                settings.materialClampRatePercentageProperty().set(40);
                settings.saveUserSettings();
                // The unit is set on the DRO view model yet written by saveLocalSettings, as the
                // currentUnit key read below shows.
                dro.unitProperty().set(Unit.MILLIMETER);
                settings.saveLocalSettings();
            });
            assertEquals(40.0, settingsFile("user-settings.json").get("materialClampRate").getAsDouble(), 1e-9);
            assertEquals("MILLIMETER", settingsFile("local-settings.json").get("currentUnit").getAsString());
            // The DRO now converts the ram's -0.05 in to millimetres: -0.05 × 25.4 = -1.27.
            assertEquals(-0.05 * 25.4, fx(() -> dro.convertedCurrentRamPositionProperty().get()), 1e-3);
        } finally {
            fx(() -> {
                settings.materialClampRatePercentageProperty().set(50);
                settings.saveUserSettings();
                dro.unitProperty().set(Unit.INCH);
                settings.saveLocalSettings();
            });
        }
    }
}
