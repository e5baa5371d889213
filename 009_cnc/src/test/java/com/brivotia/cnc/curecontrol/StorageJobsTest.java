/*
 * Tests the stored data. Each test takes view models either by loading their views or from a
 * started program. It changes coats, materials, curings, backups or local settings and then checks
 * the result, often through TestApp.fresh() to see what the next start reads. backup is the helper
 * that several tests share: it waits for a named backup to appear in the list before returning it.
 */
package com.brivotia.cnc.curecontrol;

import static com.brivotia.cnc.curecontrol.TestApp.fx;
import static com.brivotia.cnc.curecontrol.TestApp.get;
import static com.brivotia.cnc.curecontrol.TestApp.load;
import static com.brivotia.cnc.curecontrol.TestApp.named;
import static com.brivotia.cnc.curecontrol.TestApp.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.bendcontrol.entity.Backup;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnitValue;
import com.brivotia.cnc.curecontrol.entity.Curing;
import com.brivotia.cnc.curecontrol.view.left.create.CuringView;
import com.brivotia.cnc.curecontrol.view.left.create.MaterialView;
import com.brivotia.cnc.curecontrol.view.left.create.PowderCoatView;
import com.brivotia.cnc.curecontrol.view.left.program_run.ProgramRunView;
import com.brivotia.cnc.curecontrol.view.left.run.RunView;
import com.brivotia.cnc.curecontrol.view.left.settings.SettingsView;
import com.brivotia.cnc.curecontrol.view.popup.InfoView;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.CuringViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.MaterialViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.PowderCoatViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.program_run.ProgramRunViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.run.RunViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.settings.SettingsViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.BackupViewModel;
import com.brivotia.cnc.ui.osk.VirtualInputManager;

import de.saxsys.mvvmfx.utils.notifications.DefaultNotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

/**
 * The user's jobs with stored coats, materials and curing programs, backups and the program's own settings,
 * through the editors' view models as their views load them.
 */
class StorageJobsTest {

    /**
     * Waits for a backup with the given name, then returns the first such entry; orElseThrow fails
     * only if the backup vanished between the two reads.
     */
    private static Backup backup(BackupViewModel backups, String name) {
        waitFor(() -> backups.getBackups().stream().anyMatch(b -> b.name().equals(name)));
        return fx(() -> backups.getBackups().stream().filter(b -> b.name().equals(name)).findFirst().orElseThrow());
    }

    @Test
    void createsCoatMaterialAndCuringAndKeepsThemForTheNextStart() {
        PowderCoatViewModel coats = load(PowderCoatView.class);
        MaterialViewModel materials = load(MaterialView.class);
        CuringViewModel curings = load(CuringView.class);
        fx(() -> {
            coats.addNew();
            coats.nameProperty().set("Matte red");
            coats.vendorProvideTimeMinutesProperty().set(15);
            // 356 is taken in whatever unit the coat view currently uses.
            coats.curingTemperatureProperty().set(new TemperatureUnitValue(356, coats.getCurrentTemperatureUnit()));
            // canSave must be true once the name, time and temperature are set.
            assertTrue(coats.canSaveProperty().get());
            coats.save();
            materials.addNew();
            materials.nameProperty().set("Aluminium");
            materials.specificHeatCapacityProperty().set(0.9);
            materials.densityGramsPerCmCubicProperty().set(2.7);
            materials.save();
            curings.addNew();
            curings.nameProperty().set("Red wheel");
            curings.massGramsProperty().set(900);
            curings.powderCoatProperty().set(named(curings.powderCoatItemsProperty(), "Matte red"));
            // The coat and material are picked by name from the curing's item lists, so both must
            // have been saved above.
            curings.materialProperty().set(named(curings.materialsItemsProperty(), "Aluminium"));
            curings.save();
        });
        // A freshly saved curing may be deleted.
        assertFalse(fx(() -> curings.canNotDeleteProperty().get()));

        BackupViewModel backups = get(TestApp.started(), BackupViewModel.class);
        // The backup named "jobs" must appear in the list before the check goes on.
        fx(() -> backups.createBackup("jobs"));
        backup(backups, "jobs");

        // The curing is read back through TestApp.fresh(), with its mass, its coat's name and 356
        // temperature, and its material's name all kept.
        Curing stored = named(get(TestApp.fresh(), CuringViewModel.class).itemsProperty(), "Red wheel");
        assertEquals(900, stored.getMassGrams());
        assertEquals("Matte red", stored.getPowderCoat().getName());
        assertEquals(356, stored.getPowderCoat().getCuringTemperature().getValue());
        assertEquals("Aluminium", stored.getMaterial().getName());
    }

    @Test
    void explainsTheDensityAtItsLabel() {
        NotificationCenter notices = new DefaultNotificationCenter();
        List<Object> shown = new ArrayList<>();
        notices.subscribe(InfoView.SHOW_INFO_NOTIFICATION, (name, info) -> shown.add(info[0]));

        // The view is built with null for its first two arguments and with its own notification
        // center, so the check needs no running program.
        new MaterialView(null, null, notices).showDensityInfo(null);
        // Exactly one notification, carrying MATERIAL_DENSITY, must be published.
        assertEquals(List.of(InfoView.InfoDisplayEnum.MATERIAL_DENSITY), shown);
    }

    @Test
    void restoresABackupAndSendsTheOvenNoZeroTemperature() {
        BackupViewModel backups = get(TestApp.started(), BackupViewModel.class);
        MaterialViewModel materials = load(MaterialView.class);
        SettingsViewModel settings = load(SettingsView.class);
        var log = get(TestApp.started(), MachineLogViewModel.class);
        waitFor(() -> settings.machineSettingsAllowedProperty().get());     // the oven is connected and idle
        fx(() -> backups.createBackup("before"));
        // The backup taken here still holds Steel.
        Backup before = backup(backups, "before");

        fx(() -> {
            materials.selectedItemProperty().set(named(materials.itemsProperty(), "Steel"));
            materials.delete();
        });
        // named returns null once Steel is deleted.
        assertEquals(null, named(materials.itemsProperty(), "Steel"));

        fx(() -> backups.restoreBackup(before));
        // The restore counts as done once Steel is back in the material list.
        waitFor(() -> named(materials.itemsProperty(), "Steel") != null);
        AtomicBoolean saved = new AtomicBoolean();      // answered after anything the restore sent
        fx(() -> settings.saveMachineSettings(() -> saved.set(true)));
        waitFor(saved::get);
        // No "SetTemp=0" echo may appear anywhere in the log.
        assertTrue(fx(() -> log.getMachineLogMessages().stream().noneMatch(m -> m.content().equals("[RECEIVED STRING: SetTemp=0]"))));
    }

    @Test
    void sendsTheOvenTheCuringTheProgramTabShowsAfterARestore() {
        TestApp.storeCuring("Blue panel", 25, 450);
        BackupViewModel backups = get(TestApp.started(), BackupViewModel.class);
        RunViewModel run = load(RunView.class);
        ProgramRunViewModel program = load(ProgramRunView.class);
        fx(() -> backups.createBackup("panel"));
        Backup panel = backup(backups, "panel");
        waitFor(() -> run.machineReadyProperty().get());
        // Setting 380 makes the run view differ from the stored 450, so the restore has a change
        // to show.
        fx(() -> run.updateCureTemperature(380));
        waitFor(() -> run.cureTemperatureProperty().get() == 380);

        fx(() -> backups.restoreBackup(panel));       // the tab shows the restored list's first curing
        // After the restore, the run view must show Blue panel's 450 and 25 minutes.
        waitFor(() -> run.cureTemperatureProperty().get() == 450 && run.cureTimeMinuteProperty().get() == 25);
        assertEquals("Blue panel", fx(() -> program.selectedCuringItemProperty().get().getName()));
    }

    @Test
    void calculatesTheCuringTimeOfTheCuringSelected() {
        TestApp.storeCuring("Blue frame", 25, 380);
        CuringViewModel curings = load(CuringView.class);

        fx(() -> curings.selectedItemProperty().set(named(curings.itemsProperty(), "Blue frame")));
        // Blue frame's stored 25 minutes come back as its calculated curing time.
        assertEquals(Duration.ofMinutes(25), fx(() -> curings.calculatedCuringTimeProperty().get()));
        fx(() -> curings.selectedItemProperty().set(named(curings.itemsProperty(), "Steel bracket, gloss black")));
        // The curing "Steel bracket, gloss black", already in the stored list, yields 10 minutes.
        assertEquals(Duration.ofMinutes(10), fx(() -> curings.calculatedCuringTimeProperty().get()));
    }

    @Test
    void keepsTheOnScreenKeyboardSettingForTheNextStart() {
        SettingsViewModel settings = load(SettingsView.class);
        try {
            fx(() -> {
                settings.virtualInputModeProperty().set(VirtualInputManager.Mode.ALWAYS);
                settings.saveLocalSettings();
            });
            // A fresh start must read the on-screen keyboard as always on.
            assertTrue(get(TestApp.fresh(), MaterialViewModel.class).isOskAlwaysOn());
        } finally {
            // Sets the mode back to NEVER and saves it even if the check failed, so later starts
            // are not left with ALWAYS.
            fx(() -> {
                settings.virtualInputModeProperty().set(VirtualInputManager.Mode.NEVER);
                settings.saveLocalSettings();
            });
        }
    }
}
