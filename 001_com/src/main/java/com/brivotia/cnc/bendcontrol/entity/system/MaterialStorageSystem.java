/*
 * Singleton storage for materials in materials.json, loaded on construction; if no such file
 * exists yet, the bundled default is used.
 */
package com.brivotia.cnc.bendcontrol.entity.system;

import com.brivotia.cnc.bendcontrol.entity.Material;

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
