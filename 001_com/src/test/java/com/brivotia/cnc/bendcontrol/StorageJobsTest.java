/*
 * Exercises the tooling library and the backups through their view models and through the real
 * main window. Punches are added, deleted, and brought back from a named backup. A backup is
 * deleted by clicking its row's delete button and confirming the popup. A material's tensile
 * strength is typed key by key into its field. The helpers run view-model calls on the FX thread
 * with fx and poll with Awaitility, since saves, backups and restores finish later. The library is
 * shared by the whole test JVM, so each test finds its items by a name of its own.
 */
package com.brivotia.cnc.bendcontrol;

import static com.brivotia.cnc.bendcontrol.TestApp.fx;
import static com.brivotia.cnc.bendcontrol.TestApp.vm;
import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.bendcontrol.entity.Backup;
import com.brivotia.cnc.bendcontrol.entity.Punch;
import com.brivotia.cnc.bendcontrol.controls.MeasurementTextField;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.MaterialViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.PunchViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.BackupViewModel;

import java.time.Duration;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * The tooling library (punch, die, material screens share one editing manager) and the storage backups.
 */
class StorageJobsTest {

    /**
     * Looks a punch up by exact name; null means no such punch, which the restore test uses to
     * confirm the deletion.
     */
    private static Punch find(PunchViewModel punches, String name) {
        return fx(() -> punches.itemsProperty().stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null));
    }

    /**
     * Asserting canSave before saving makes a name or height the screen rejects fail here, rather
     * than later as a punch that is missing.
     */
    private static void createPunch(PunchViewModel punches, String name, double height) {
        fx(() -> {
            punches.addNew();
            punches.nameProperty().set(name);
            punches.heightInchProperty().set(height);
        });
        assertTrue(fx(() -> punches.canSaveProperty().get()));
        fx(punches::save);
    }

    /**
     * Starts the backup and waits up to 20 s for it to appear in the list by name; the record
     * returned is the one the list holds, which the delete test then matches by identity.
     */
    private static Backup backup(BackupViewModel backups, String name) {
        fx(() -> backups.createBackup(name));
        return await().atMost(Duration.ofSeconds(20)).until(() -> fx(() -> backups.getBackups().stream()
                .filter(b -> b.name().equals(name)).findFirst().orElse(null)), b -> b != null);
    }

    @Test
    void addsAPunchToTheLibrary() {
        PunchViewModel punches = vm(PunchViewModel.class);
        // The defaults bring at least one stock punch.
        assertTrue(fx(() -> punches.itemsProperty().stream().anyMatch(Punch::isStock)), "stock punch from the defaults");
        createPunch(punches, "Gooseneck", 4.0);
        Punch saved = find(punches, "Gooseneck");
        assertEquals(4.0, saved.getHeightInch(), 1e-9);
        assertEquals(saved, fx(() -> punches.selectedItemProperty().get()));
        // Saving selects the new punch, and a punch made by the user may be deleted.
        assertFalse(fx(() -> punches.canNotDeleteProperty().get()));
    }

    @Test
    void backsUpAndRestoresTheLibrary() {
        PunchViewModel punches = vm(PunchViewModel.class);
        BackupViewModel backups = vm(BackupViewModel.class);
        createPunch(punches, "Kept in backup", 5.0);
        Backup backup = backup(backups, "before-cleanup");
        assertTrue(backup.file().isFile());
        // A backup made on request is a file on disk and is not marked automatic.
        assertFalse(backup.isAutomatic());

        fx(() -> {
            punches.selectedItemProperty().set(find(punches, "Kept in backup"));
            // The punch is selected first because delete acts on the selection.
            punches.delete();
        });
        assertEquals(null, find(punches, "Kept in backup"));
        fx(() -> backups.restoreBackup(backup));
        // The restore finishes later, so the punch's return is polled for; its 5.0 height then
        // shows the backed-up data came back.
        await().atMost(Duration.ofSeconds(20)).until(() -> find(punches, "Kept in backup") != null);
        assertEquals(5.0, find(punches, "Kept in backup").getHeightInch(), 1e-9);
    }

    @Test
    @SuppressWarnings("unchecked")
    void deletesABackupFromTheBackupList() {
        BackupViewModel backups = vm(BackupViewModel.class);
        Backup backup = backup(backups, "to-delete");
        TestApp.pressReady();                              // the popups of the start are up, and closed
        // The Backups button is found by its text in the main window, and firing it opens the
        // backup list in a window of its own.
        Button open = fx(() -> (Button) TestApp.app().getMainStage().getScene().getRoot().lookupAll(".button").stream()
                .filter(b -> "Backups".equals(((Button) b).getText())).findFirst().orElseThrow());
        fx(open::fire);
        // the operator closes what the start still offers (the update server's new versions), queued before it
        Runnable closeAllButTheBackups = () -> List.copyOf(Window.getWindows()).stream().filter(w -> w != TestApp.app().getMainStage()
                && w.isShowing() && w.getScene().getRoot().lookup("#backupListView") == null).forEach(Window::hide);
        // Polls up to 30 s for a showing window holding #backupListView, closing the other popups
        // on each try so none can cover it.
        ListView<Backup> list = await().atMost(Duration.ofSeconds(30)).until(() -> fx(() -> {
            closeAllButTheBackups.run();
            return Window.getWindows().stream().filter(Window::isShowing)
                    .map(w -> w.getScene().getRoot().lookup("#backupListView")).filter(ListView.class::isInstance)
                    .map(n -> (ListView<Backup>) n).findFirst().orElse(null);
        }), found -> found != null);
        // Finds the delete button inside the cell whose item is this very backup, compared by
        // identity, so no other backup's row is touched.
        Node delete = fx(() -> list.lookupAll(".list-cell").stream().filter(cell -> ((ListCell<?>) cell).getItem() == backup)
                .findFirst().orElseThrow().lookup(".button-delete"));
        // a click while the popup window is still being placed can miss, and a popup that the start puts up later
        // blocks the one below it: the operator closes that popup and clicks again
        Button yes = await().atMost(Duration.ofSeconds(40)).ignoreExceptions().until(() -> {
            fx(closeAllButTheBackups);
            TestApp.click(delete);
            // ignoreExceptions turns a lookup or click that fails while the popup is being placed
            // into one more try; popupButton itself waits up to 10 s for the Yes button.
            return TestApp.popupButton("Yes");
        }, button -> button != null);
        fx(yes::fire);
        await().atMost(Duration.ofSeconds(10)).until(() -> fx(() -> !backups.getBackups().contains(backup)));
        // After Yes the backup leaves the list and its file is gone from disk.
        assertFalse(backup.file().exists());
        // Closes whatever is still open so that later tests find no popups queued up.
        TestApp.dismissPopups();
    }

    @Test
    void savesAMaterialsTensileStrengthAsTyped() {
        MeasurementTextField field = TestApp.node("tfMaterialTensileStrength");
        // The field comes from the main window by fx:id, and four parents up is the material
        // screen holding the add, name and save controls.
        Parent view = fx(() -> field.getParent().getParent().getParent().getParent());     // the material screen
        TextField text = fx(() -> (TextField) field.lookup(".text-field"));
        fx(() -> {
            ((Button) view.lookup("#buttonAddNew")).fire();
            ((TextArea) view.lookup("#taName")).setText("Soft aluminium");
            text.requestFocus();
            // Each digit goes to the inner text field as a KEY_TYPED event, as typing does, so the
            // field's own input handling builds the value.
            for (char key : "33000".toCharArray()) {
                text.fireEvent(new KeyEvent(KeyEvent.KEY_TYPED, String.valueOf(key), "", KeyCode.UNDEFINED, false, false, false, false));
            }
            // The action event stands for Enter, ending the input before Save is fired.
            text.fireEvent(new ActionEvent());
            ((Button) view.lookup("#buttonSave")).fire();
        });
        MaterialViewModel materials = vm(MaterialViewModel.class);
        // The saved material must hold 33000 psi, the number just as it was typed.
        assertEquals(33000, fx(() -> materials.itemsProperty().stream().filter(m -> m.getName().equals("Soft aluminium"))
                .findFirst().orElseThrow().getMaterialTensileStrengthPsi()), 1e-9);
    }
}
