/*
 * Singleton EntityStorageSystem for Die entities that calls load() once in its constructor and
 * gives the base class the "dies.json" file name and the Die[] array type.
 */
package com.brivotia.cnc.bendcontrol.entity.system;

import com.brivotia.cnc.bendcontrol.entity.Die;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DieStorageSystem extends EntityStorageSystem<Die>
{
    @Inject
    public DieStorageSystem(EntityStorageOrganizer organizer) {
        super(organizer);
        load();
    }

    @Override
    protected Class<Die[]> getArrayClass()
    {
        return Die[].class;
    }

    @Override
    protected String getFileName()
    {
        return "dies.json";
    }
}
