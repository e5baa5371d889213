/*
 * Drives the torch height control view models against the THC module that FireControlHarness.start
 * runs next to the machine. Settings are entered in ThcSettingsViewModel and saved, then re-read
 * with backToActualValues until they match what the module lists. The manual torch is armed and
 * fired through ManualTorchViewModel, and the status, THC and DRO view models are polled for what
 * the module reports. thcConsole sends module messages such as the E4 error. Tests that light the
 * torch disarm it in finally blocks, so it is not left on for the next test.
 */
package com.brivotia.cnc.machines.firecontrol;

import static com.brivotia.cnc.machines.firecontrol.FireControlHarness.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.device.module.ThcSettings;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DroViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ManualTorchViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.StatisticsViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.StatusViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ThcViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ThcErrorViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ThcSettingsViewModel;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** The torch height control jobs of FireControl, with the stand-in LS-THC module beside the CrossFire. */
class ThcJobsTest {
    private final ThcViewModel thc;
    private final ThcSettingsViewModel settings;
    private final StatusViewModel status;
    private final ManualTorchViewModel torch;

    /**
     * start() must come first, because get hands back view models of the running application.
     */
    ThcJobsTest() throws Exception {
        start();
        thc = get(ThcViewModel.class);
        settings = get(ThcSettingsViewModel.class);
        status = get(StatusViewModel.class);
        torch = get(ManualTorchViewModel.class);
    }

    /** Enters settings in the THC settings popup (cutoff and Z speed in percent) and saves them to the module. */
    private void saveModuleSettings(double nominal, double cutoff) throws Exception {
        fxRun(() -> {
            settings.nominalVoltageProperty().set(nominal);
            settings.torchSpeedCutoffProperty().set(cutoff);
            settings.voltageSampleSizeProperty().set(60);
            settings.voltageToleranceProperty().set(2.5);
            settings.zSpeedFactorProperty().set(10);
            settings.smartOffsetProperty().set(0.3);
            settings.smartDistanceProperty().set(0.5);
        });
        assertTrue(fx(() -> settings.inputsValidProperty().get()));
        fxRun(settings::saveSettings);
        // The save must be confirmed before the unsaved edit below, so that edit cannot be swept
        // into the save.
        until(() -> "The settings were saved.".equals(settings.messageProperty().get()));
        fxRun(() -> settings.nominalVoltageProperty().set(1));           // an edit that is not saved
        // backToActualValues runs inside every poll because the module's listing can arrive after
        // the save; it also discards the unsaved nominal of 1.
        until(() -> {
            settings.backToActualValues();                                // the values the module lists
            return settings.nominalVoltageProperty().get() == nominal;
        });
    }

    /** Arms the manual torch afresh and fires it, as the user does with the arm switch and the fire button. */
    private void torchOn() throws Exception {
        // Setting armed to false first makes the true a real change, so arming takes effect even
        // when the switch was already on.
        fxRun(() -> {
            torch.manualTorchArmedProperty().set(false);
            torch.manualTorchArmedProperty().set(true);
            torch.toggleManualTorch();
        });
    }

    @Test
    void settingsAreRestoredToDefaultsAndSavedToTheModule() throws Exception {
        idle();
        fxRun(settings::restoreDefaults);
        until(() -> "The default settings were restored.".equals(settings.messageProperty().get()));
        until(() -> {
            settings.backToActualValues();
            // The popup shows the cutoff in percent while the default is a fraction, hence the
            // factor of 100.
            return settings.voltageSampleSizeProperty().get() == ThcSettings.getDefaultVoltageSampleSize()
                    && Math.abs(settings.torchSpeedCutoffProperty().get() - ThcSettings.getDefaultTorchSpeedCutoff() * 100) < 1e-6;
        });
        saveModuleSettings(130, 70);
        // Rounding to three decimals lets values such as 0.30000001 compare equal to 0.3.
        assertEquals(List.of(70.0, 60.0, 2.5, 10.0, 0.3, 0.5), fx(() -> Stream.of(settings.torchSpeedCutoffProperty(),
                settings.voltageSampleSizeProperty(), settings.voltageToleranceProperty(), settings.zSpeedFactorProperty(),
                settings.smartOffsetProperty(), settings.smartDistanceProperty())
                .map(v -> Math.round(v.getValue().doubleValue() * 1000) / 1000.0).toList()));   // as the module lists them
        until(() -> thc.nominalVoltageProperty().get() == 130);         // and the module's status reports it
    }

    @Test
    void thcPanelStepsTheNominalVoltageAndTheTorchSpeedCutoff() throws Exception {
        idle();
        saveModuleSettings(120, 70);
        // After the save, the panel reports the same 120 V and 70 %.
        until(() -> thc.nominalVoltageProperty().get() == 120 && Math.abs(thc.torchSpeedCutoffProperty().get() - 70) < 1e-6);
        // Each step changes the nominal by 1 V: 120 to 121 and back.
        fxRun(thc::increaseNominalVoltage);
        until(() -> thc.nominalVoltageProperty().get() == 121);
        fxRun(thc::decreaseNominalVoltage);
        until(() -> thc.nominalVoltageProperty().get() == 120);
        fxRun(thc::increaseTorchSpeedCutoff);                             // 71 %, sent as 0.71
        until(() -> {
            settings.backToActualValues();
            return Math.abs(settings.torchSpeedCutoffProperty().get() - 71) < 1e-6;
        });
    }

    @Test
    void manualTorchFiresAndTheModuleSeesTheArc() throws Exception {
        idle();
        saveModuleSettings(120, 70);
        StatisticsViewModel statistics = get(StatisticsViewModel.class);
        int pierces = fx(() -> statistics.pierceCountProperty().get());
        torchOn();
        // Both the torch flag and the arc-OK flag must come true before the pierce count is
        // checked.
        until(() -> status.torchEnabledProperty().get() && status.arcOkProperty().get());
        assertEquals(pierces + 1, fx(() -> statistics.pierceCountProperty().get()));
        assertTrue(fx(() -> thc.liveVoltageProperty().get()) > 100, "live arc voltage near the nominal 120 V");
        fxRun(torch::toggleManualTorch);
        until(() -> !status.torchEnabledProperty().get() && !status.arcOkProperty().get());
    }

    @Test
    void thcSwitchTurnsTheModulesHeightControlOnAndOff() throws Exception {
        idle();
        saveModuleSettings(120, 70);
        DroViewModel dro = get(DroViewModel.class);
        torchOn();
        try {
            // With the torch lit, both the panel and the DRO report THC control; the switch must
            // clear both and then restore the panel's.
            until(() -> thc.activeProperty().get() && dro.thcControlledProperty().get());
            fxRun(() -> thc.thcEnabledProperty().set(false));
            until(() -> !thc.activeProperty().get() && !dro.thcControlledProperty().get());
            fxRun(() -> thc.thcEnabledProperty().set(true));
            until(() -> thc.activeProperty().get());
        } finally {
            fxRun(() -> torch.manualTorchArmedProperty().set(false));     // disarming switches the torch off
            until(() -> !status.torchEnabledProperty().get());
        }
    }

    @Test
    void manualTorchIsSwitchedOffWithAWarningWhenTheModuleReportsTheArcLost() throws Exception {
        idle();
        saveModuleSettings(120, 70);
        torchOn();
        until(() -> status.torchEnabledProperty().get());
        try {
            thcConsole.println("E4");                                      // the module: arc lost
            // Arc loss both switches the torch off and disarms it.
            until(() -> !status.torchEnabledProperty().get() && !torch.manualTorchArmedProperty().get());
            FireControlHarness.until(() -> !alerts().isEmpty());
            assertFalse(fx(() -> torch.manualTorchEnabledProperty().get()));
        } finally {
            closePopups();
            fxRun(get(ThcErrorViewModel.class)::resetProgram);             // clears the module's error
            fxRun(() -> torch.manualTorchArmedProperty().set(false));
        }
    }
}
