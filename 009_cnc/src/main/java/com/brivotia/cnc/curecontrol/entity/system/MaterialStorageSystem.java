/*
 * Singleton storage for Material entities backed by materials.json, which loads the file, or its
 * bundled default, as soon as it is constructed.
 */
package com.brivotia.cnc.curecontrol.entity.system;

import com.brivotia.cnc.curecontrol.entity.Material;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MaterialStorageSystem extends EntityStorageSystem<Material> {
    @Inject
    public MaterialStorageSystem(EntityStorageOrganizer organizer) {
        super(organizer);
        load();
    }

    @Override
    protected Class<Material[]> getArrayClass() {
        return Material[].class;
    }

    @Override
    protected String getFileName() {
        return "materials.json";
    }
}
