/*
 * Exercises the entity storages on the JavaFX thread. The first test joins a StorageEntityComboBox
 * to an EntityEditingManager, sharing the item list and binding the value both ways to the
 * selection, then reloads the punch storage and expects the box to hold the storage's first item.
 * The second test saves a program whose bend the bend storage does not hold, then reloads and
 * saves it. It expects the stored program to come back with no bends, and a finally block removes
 * the test program from the saved store again.
 */
package com.brivotia.cnc.bendcontrol.entity.system;

import static com.brivotia.cnc.bendcontrol.TestApp.fx;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.bendcontrol.TestApp;
import com.brivotia.cnc.bendcontrol.controls.StorageEntityComboBox;
import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.Program;
import com.brivotia.cnc.bendcontrol.entity.Punch;

import org.junit.jupiter.api.Test;

/**
 * A restore reloads every storage; a list joined to the editing manager's selection as the Run screen joins its
 * program list must still show an item selected afterwards (the Run screen shows "No programs" otherwise).
 */
class EntityStorageReloadTest {

    @Test
    void aReloadLeavesAnItemSelectedInTheBoundList() {
        // Prepares the home folder and JavaFX before any storage reads or writes files.
        TestApp.app();                                     // the test's home folder, and JavaFX
        PunchStorageSystem punches = fx(() -> new PunchStorageSystem(new EntityStorageOrganizer()));
        EntityEditingManager<Punch> manager = fx(() -> new EntityEditingManager<>(punches, Punch::new));
        StorageEntityComboBox<Punch> list = fx(() -> {
            StorageEntityComboBox<Punch> comboBox = new StorageEntityComboBox<>();
            // The box is handed the manager's own item list object, so changes a reload makes to
            // that list reach the box directly.
            comboBox.itemsProperty().set(manager.itemsProperty());
            comboBox.valueProperty().bindBidirectional(manager.selectedItemProperty());
            return comboBox;
        });
        // A selection exists before the reload, so the check after it shows that the selection
        // survives the reload.
        assertNotNull(fx(manager::getSelectedItem));
        fx(punches::load);
        assertNotNull(fx(manager::getSelectedItem));
        // assertSame requires the reloaded storage's item object itself, not an object left over
        // from before the reload.
        assertSame(fx(() -> punches.items().get(0)), fx(list::getValue));
    }

    @Test
    void aProgramWhoseBendIsGoneLoadsAndSavesWithoutIt() {
        TestApp.app();
        EntityStorageOrganizer organizer = new EntityStorageOrganizer();
        // All four storages share one organizer, as do the program storages built below.
        BendStorageSystem bends = fx(() -> new BendStorageSystem(organizer, new PunchStorageSystem(organizer),
                new DieStorageSystem(organizer), new MaterialStorageSystem(organizer)));
        Program program = new Program();
        fx(() -> {
            ProgramStorageSystem programs = new ProgramStorageSystem(bends, organizer);
            program.bends().add(new Bend());               // a bend the bend store does not hold
            programs.items().add(program);
            programs.save();
        });
        try {
            // A new instance reads the saved program back, and its save has to go through despite
            // the bend that cannot be found.
            ProgramStorageSystem reloaded = fx(() -> new ProgramStorageSystem(bends, organizer));
            fx(reloaded::save);
            // A third instance reads what the second one saved, and the unknown bend is no longer
            // there.
            assertTrue(fx(() -> new ProgramStorageSystem(bends, organizer).findById(program.getId()).bends().isEmpty()));
        } finally {
            // The cleanup loads the store afresh and saves it without the test program, even when
            // an assertion above failed.
            fx(() -> {
                ProgramStorageSystem programs = new ProgramStorageSystem(bends, organizer);
                programs.items().removeIf(p -> p.getId().equals(program.getId()));
                programs.save();
            });
        }
    }
}
