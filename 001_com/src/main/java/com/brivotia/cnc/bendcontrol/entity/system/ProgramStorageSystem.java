/*
 * Stores programs in programs.json and links each program to bend objects held by the bend storage
 * system. Only bend ids are persisted: beforeSave rewrites them from the live bends, and afterLoad
 * turns them back into bend objects. For that reason the bend system must already hold its items
 * when programs load. A listener on the bend list removes deleted bends from every program.
 */
package com.brivotia.cnc.bendcontrol.entity.system;

import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.Program;

import java.util.List;
import java.util.UUID;

import javafx.collections.ListChangeListener;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProgramStorageSystem extends EntityStorageSystem<Program> {

    private final BendStorageSystem bendStorageSystem;

    @Inject
    public ProgramStorageSystem(BendStorageSystem bendStorageSystem, EntityStorageOrganizer organizer) {
        super(organizer);
        this.bendStorageSystem = bendStorageSystem;
        load();
        // The listener is added after the first load, so it acts only on later bend removals.
        initAutoRemoval();
    }

    private void initAutoRemoval() {
        this.bendStorageSystem.items().addListener(
                (ListChangeListener<Bend>) change -> {
                    while (change.next()) {
                        // Removing bends a program does not contain leaves that program unchanged.
                        final List<? extends Bend> removedBends = (List<? extends Bend>) change.getRemoved();

                        for (Program item: items()) {
                            item.bends().removeAll(removedBends);
                        }
                    }
                }
        );
    }

    /**
     * Rebuilds each program's bends from its stored ids. An id with no matching bend is skipped.
     */
    @Override
    protected void afterLoad() {
        for (Program program : items()) {
            for (UUID id : program.getBendIds()) {
                final Bend bend = bendStorageSystem.findById(id);
                if (bend != null) {
                    program.bends().add(bend);
                }
            }
        }
    }

    @Override
    protected void beforeSave() {
        for (Program program : items()) {
            // Ids are rebuilt from scratch, so after a bend is removed they list exactly the
            // current bends, in order.
            program.getBendIds().clear();
            for (Bend bend : program.bends()) {
                program.getBendIds().add(bend.getId());
            }
        }
    }

    @Override
    protected Class<Program[]> getArrayClass() {
        return Program[].class;
    }

    @Override
    protected String getFileName() {
        return "programs.json";
    }
}
