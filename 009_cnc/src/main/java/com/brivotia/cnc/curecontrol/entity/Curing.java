/*
 * A curing entry: a part's mass plus the powder coat and material it is cured with, held as JavaFX
 * properties so bindings can follow edits. It counts as valid only when a mass has been entered
 * and both references are set. The UUID fields stand beside the object references and are set on
 * their own; nothing in this class keeps the two in step.
 */
package com.brivotia.cnc.curecontrol.entity;

import com.brivotia.cnc.bendcontrol.entity.StorageEntity;

import java.time.Instant;
import java.util.Date;
import java.util.UUID;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;

public class Curing extends StorageEntity {

    /**
     * NaN marks a mass not yet entered, and validBinding treats it as missing, while 0.0 or a
     * negative mass passes.
     */
    private final DoubleProperty massGrams = new SimpleDoubleProperty(Double.NaN);
    /**
     * Transient, so Java serialization skips the object references, while the UUID fields below
     * are plain fields.
     */
    private final transient ObjectProperty<PowderCoat> powderCoat = new SimpleObjectProperty<>();
    private final transient ObjectProperty<Material> material = new SimpleObjectProperty<>();

    /**
     * Stamped from the clock when the object is constructed, and there is no setter.
     */
    private final Date dateCreated = Date.from(Instant.now());

    private UUID powderCoatId;
    private UUID materialId;

    public double getMassGrams() {
        return massGrams.get();
    }

    public DoubleProperty massGramsProperty() {
        return massGrams;
    }

    public PowderCoat getPowderCoat() {
        return powderCoat.get();
    }

    public ObjectProperty<PowderCoat> powderCoatProperty() {
        return powderCoat;
    }

    public void setPowderCoat(PowderCoat powderCoat) {
        this.powderCoat.set(powderCoat);
    }

    public Material getMaterial() {
        return material.get();
    }

    public ObjectProperty<Material> materialProperty() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material.set(material);
    }

    @Override
    protected BooleanBinding validBinding() {
        // Re-evaluated when the mass, powder coat or material property changes. Edits inside an
        // already-set PowderCoat or Material do not trigger it, and the check tests only that they
        // are non-null, not that they are valid.
        return Bindings.createBooleanBinding(() -> !Double.isNaN(getMassGrams())
                && getPowderCoat() != null
                && getMaterial() != null, massGrams, powderCoat, material);
    }

    @Override
    public String toString() {
        return "Curing(super=" + super.toString() + ", massGrams=" + getMassGrams() + ", powderCoat=" + getPowderCoat()
                + ", material=" + getMaterial() + ", dateCreated=" + getDateCreated() + ", powderCoatId="
                + getPowderCoatId() + ", materialId=" + getMaterialId() + ")";
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public UUID getPowderCoatId() {
        return powderCoatId;
    }

    public void setPowderCoatId(UUID powderCoatId) {
        this.powderCoatId = powderCoatId;
    }

    public UUID getMaterialId() {
        return materialId;
    }

    public void setMaterialId(UUID materialId) {
        this.materialId = materialId;
    }

}
