/*
 * Singleton storage for punches in punches.json, loaded on construction; if no such file exists
 * yet, the bundled default is used.
 */
package com.brivotia.cnc.bendcontrol.entity.system;

import com.brivotia.cnc.bendcontrol.entity.Punch;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PunchStorageSystem extends EntityStorageSystem<Punch> {

    @Inject
    public PunchStorageSystem(EntityStorageOrganizer organizer) {
        super(organizer);
        load();
    }

    @Override
    protected Class<Punch[]> getArrayClass() {
        return Punch[].class;
    }

    @Override
    protected String getFileName() {
        return "punches.json";
    }
}
