/*
 * Stores powder coats and keeps each coat's Color in step with the colorString text that is saved.
 * afterLoad parses the text with Color.web. beforeSave writes Color.toString back, a 0x-prefixed
 * RRGGBBAA hex form that Color.web reads again.
 */
package com.brivotia.cnc.curecontrol.entity.system;

import com.brivotia.cnc.curecontrol.entity.PowderCoat;

import javafx.scene.paint.Color;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Only colorString is stored, so the colour is read from it after loading and written back to it
 * before saving.
 */
@Singleton
public class PowderCoatStorageSystem extends EntityStorageSystem<PowderCoat> {
    @Inject
    public PowderCoatStorageSystem(EntityStorageOrganizer organizer) {
        super(organizer);
        load();
    }

    @Override
    protected void afterLoad() {
        for (PowderCoat powderCoat : items()) {
            if (powderCoat.colorStringProperty().get() != null)
                powderCoat.setColor(Color.web(powderCoat.colorStringProperty().get()));
        }
    }

    @Override
    protected void beforeSave() {
        for (PowderCoat powderCoat : items()) {
            if (powderCoat.getColor() != null)
                powderCoat.colorStringProperty().set(powderCoat.getColor().toString());
        }
    }

    @Override
    protected Class<PowderCoat[]> getArrayClass() {
        return PowderCoat[].class;
    }

    @Override
    protected String getFileName() {
        return "powder-coats.json";
    }
}
