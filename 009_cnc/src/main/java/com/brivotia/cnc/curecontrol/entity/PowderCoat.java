/*
 * A powder coat: the vendor's minutes to cure, the curing temperature with its unit, and a colour
 * kept both as a string property and as a Color property. Validity depends only on the cure time
 * and the temperature, so neither colour property affects it, and nothing in this class copies one
 * colour property into the other.
 */
package com.brivotia.cnc.curecontrol.entity;

import com.brivotia.cnc.bendcontrol.entity.StorageEntity;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnitValue;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.paint.Color;

public class PowderCoat extends StorageEntity {

    /**
     * Integer.MAX_VALUE is the not-entered marker. validBinding rejects it and any negative value,
     * so 0 through Integer.MAX_VALUE - 1 are accepted.
     */
    private final IntegerProperty vendorProvideTimeToCureMinutes = new SimpleIntegerProperty(Integer.MAX_VALUE);
    /**
     * Starts as TemperatureUnitValue.INVALID. Validity tests only that the held value's number is
     * not NaN, so the unit is never checked.
     */
    private final ObjectProperty<TemperatureUnitValue> curingTemperature = new SimpleObjectProperty<>
            (TemperatureUnitValue.INVALID);
    private final StringProperty colorString = new SimpleStringProperty("FF0000");
    /**
     * Transient, so Java serialization skips it, while colorString is a plain field that is kept.
     */
    private final transient ObjectProperty<Color> colorProperty = new SimpleObjectProperty<>(Color.TRANSPARENT);

    public int getVendorProvideTimeToCureMinutes() {
        return vendorProvideTimeToCureMinutes.get();
    }

    public TemperatureUnitValue getCuringTemperature() {
        return curingTemperature.get();
    }

    public Color getColor() {
        return colorProperty.get();
    }

    public void setColor(Color color) {
        colorProperty.set(color);
    }

    @Override
    protected BooleanBinding validBinding() {
        // Example: 20 minutes with a non-NaN temperature gives true, while -1 or the MAX_VALUE
        // default gives false. Changing either colour does not re-evaluate it.
        return Bindings.createBooleanBinding(() -> !Double.isNaN(getCuringTemperature().getValue())
                        && getVendorProvideTimeToCureMinutes() >= 0
                        && getVendorProvideTimeToCureMinutes() != Integer.MAX_VALUE,
                vendorProvideTimeToCureMinutes, curingTemperature);
    }

    public IntegerProperty vendorProvideTimeToCureMinutesProperty() {
        return vendorProvideTimeToCureMinutes;
    }

    public ObjectProperty<TemperatureUnitValue> curingTemperatureProperty() {
        return curingTemperature;
    }

    public ObjectProperty<Color> colorProperty() {
        return colorProperty;
    }

    public StringProperty colorStringProperty() {
        return colorString;
    }

    @Override
    public String toString() {
        return "PowderCoat(super=" + super.toString() + ", vendorProvideTimeToCureMinutes="
                + getVendorProvideTimeToCureMinutes() + ", curingTemperature=" + getCuringTemperature()
                + ", colorString=" + colorString + ", colorProperty=" + colorProperty + ")";
    }

}
