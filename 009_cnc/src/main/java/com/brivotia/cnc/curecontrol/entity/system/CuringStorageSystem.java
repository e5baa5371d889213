/*
 * Stores curings and links each one to a powder coat and a material kept in two other storages.
 * afterLoad turns stored ids into objects through findById, and beforeSave copies the linked
 * objects' ids back. Listeners on both other storages drop a curing's link once its object leaves
 * that storage's list.
 */
package com.brivotia.cnc.curecontrol.entity.system;

import com.brivotia.cnc.curecontrol.entity.Curing;

import javafx.beans.InvalidationListener;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Curings refer to their powder coat and material by id in the file; the objects are resolved
 * after loading and the ids refreshed before saving.
 */
@Singleton
public class CuringStorageSystem extends EntityStorageSystem<Curing> {

    private final PowderCoatStorageSystem powderCoatStorageSystem;
    private final MaterialStorageSystem materialStorageSystem;

    @Inject
    public CuringStorageSystem(
        EntityStorageOrganizer organizer,
        PowderCoatStorageSystem powderCoatStorageSystem,
        MaterialStorageSystem materialStorageSystem)
    {
        super(organizer);
        this.powderCoatStorageSystem = powderCoatStorageSystem;
        this.materialStorageSystem = materialStorageSystem;
        // The two storages are assigned before load and initAutoRemoval run, because afterLoad and
        // the listeners read them.
        load();
        initAutoRemoval();
    }

    // Clears references on curings whose powder coat or material was removed from its storage
    private void initAutoRemoval() {
        // An InvalidationListener runs on any change to the list and rescans every curing, so the
        // work grows with the number of curings. contains goes by the objects' equals, and a
        // curing that already has no powder coat is simply set to null again.
        powderCoatStorageSystem.items().addListener((InvalidationListener) observable -> {
            for (Curing curing : items()) {
                if (!powderCoatStorageSystem.items().contains(curing.getPowderCoat())) {
                    curing.setPowderCoat(null);
                }
            }
        });

        materialStorageSystem.items().addListener((InvalidationListener) observable -> {
            for (Curing curing : items()) {
                if (!materialStorageSystem.items().contains(curing.getMaterial())) {
                    curing.setMaterial(null);
                }
            }
        });
    }

    @Override
    protected void afterLoad() {
        for (Curing curing : items()) {
            // A null id means no link and leaves the field untouched.
            if (curing.getPowderCoatId() != null)
                curing.setPowderCoat(powderCoatStorageSystem.findById(curing.getPowderCoatId()));
            if (curing.getMaterialId() != null)
                curing.setMaterial(materialStorageSystem.findById(curing.getMaterialId()));
        }
    }

    @Override
    protected void beforeSave() {
        for (Curing curing : items()) {
            // Only a non-null object overwrites the id, so a curing whose link was cleared keeps
            // the id it had before.
            if (curing.getPowderCoat() != null)
                curing.setPowderCoatId(curing.getPowderCoat().getId());
            if (curing.getMaterial() != null)
                curing.setMaterialId(curing.getMaterial().getId());
        }
    }

    @Override
    protected Class<Curing[]> getArrayClass() {
        return Curing[].class;
    }

    @Override
    protected String getFileName() {
        return "curings.json";
    }
}
