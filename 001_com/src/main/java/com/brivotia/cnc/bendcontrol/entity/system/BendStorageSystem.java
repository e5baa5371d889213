/*
 * Keeps the persistent list of bends and links each bend to the punch, die and material objects
 * held in their own storages. Stored bends carry ids: afterLoad resolves each non-null id through
 * the matching storage's findById, and beforeSave writes the ids back from the current references.
 * Listeners on the three other storages clear a bend's reference once the referenced item is no
 * longer in that storage. getFileName and getArrayClass supply the file name and the array type
 * that the base class is given.
 */
package com.brivotia.cnc.bendcontrol.entity.system;

import com.brivotia.cnc.bendcontrol.entity.Bend;

import javafx.beans.InvalidationListener;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BendStorageSystem extends EntityStorageSystem<Bend> {

    private final PunchStorageSystem punchStorageSystem;
    private final DieStorageSystem dieStorageSystem;
    private final MaterialStorageSystem materialStorageSystem;

    @Inject
    public BendStorageSystem(
        EntityStorageOrganizer organizer,
        PunchStorageSystem punchStorageSystem,
        DieStorageSystem dieStorageSystem,
        MaterialStorageSystem materialStorageSystem)
    {
        super(organizer);
        // The three storages are assigned before load() because afterLoad and the removal
        // listeners read them.
        this.punchStorageSystem = punchStorageSystem;
        this.dieStorageSystem = dieStorageSystem;
        this.materialStorageSystem = materialStorageSystem;
        load();
        initAutoRemoval();
    }

    // Clears references on bends whose punch, die or material was removed from its storage
    private void initAutoRemoval() {

        // This is an invalidation listener, so each change to the punch list rescans every bend,
        // however many items changed. The die and material listeners below work the same way.
        punchStorageSystem.items().addListener((InvalidationListener) observable -> {
            for (Bend bend: items()) {
                if (! punchStorageSystem.items().contains(bend.getPunch())) {
                    bend.setPunch(null);
                }
            }
        });

        dieStorageSystem.items().addListener((InvalidationListener) observable -> {
            for (Bend bend: items()) {
                if (! dieStorageSystem.items().contains(bend.getDie())) {
                    bend.setDie(null);
                }
            }
        });

        materialStorageSystem.items().addListener(
            (InvalidationListener) observable -> {
                for (Bend bend: items()) {
                    if (! materialStorageSystem.items().contains(bend.getMaterial())) {
                        bend.setMaterial(null);
                    }
                }
            });
    }

    @Override
    protected void afterLoad() {
        for (Bend bend: items()) {
            // Only non-null ids are resolved; a bend whose id is null keeps the reference it
            // already has.
            if (bend.getPunchId() != null)
                bend.setPunch(punchStorageSystem.findById(bend.getPunchId()));
            if (bend.getDieId() != null)
                bend.setDie(dieStorageSystem.findById(bend.getDieId()));
            if (bend.getMaterialId() != null)
                bend.setMaterial(materialStorageSystem.findById(bend.getMaterialId()));
        }
    }

    @Override
    protected void beforeSave() {
        // Ids are copied from the references. A cleared punch, die or material
        // clears its id as well.
        for (Bend bend: items()) {
            bend.setPunchId(bend.getPunch() != null ? bend.getPunch().getId() : null);
            bend.setDieId(bend.getDie() != null ? bend.getDie().getId() : null);
            bend.setMaterialId(bend.getMaterial() != null ? bend.getMaterial().getId() : null);
        }
    }

    @Override
    protected Class<Bend[]> getArrayClass() {
        return Bend[].class;
    }

    @Override
    protected String getFileName() {
        return "bends.json";
    }
}
