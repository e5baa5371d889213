/*
 * Clamps each incoming number into the range for the unit the supplier currently reports and hands
 * it to the target as a ConvertingUnitValue in that unit.
 */
package com.brivotia.cnc.curecontrol.external;

import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class ClampAndSetUnitValueListener implements Consumer<Double> {

    private ObjectProperty<LengthUnitValueRange> range = new SimpleObjectProperty<>();
    private final Consumer<ConvertingUnitValue> target;
    private final Supplier<Unit> unitSupplier;


    public ClampAndSetUnitValueListener(LengthUnitValueRange range, Supplier<Unit> unitSupplier, Consumer<ConvertingUnitValue> target) {
        this.range.setValue(range);
        this.target = target;
        this.unitSupplier = unitSupplier;
    }

    /**
     * This constructor shares the caller's property, so a range set on it later applies to the
     * next value; the other constructor wraps a fixed range.
     */
    public ClampAndSetUnitValueListener(ObjectProperty<LengthUnitValueRange> range, Supplier<Unit> unitSupplier, Consumer<ConvertingUnitValue> target) {
        this.range = range;
        this.target = target;
        this.unitSupplier = unitSupplier;
    }


    @Override
    public void accept(Double value) {

        SimpleValueRange unitRange = range.get().forUnit(unitSupplier.get());

        // Example: inch range 0 to 10, unit INCH, input 12 gives 10.0 inches; if min exceeded max,
        // min would win.
        double clamped = Math.max(
                Math.min(value, unitRange.max()),
                unitRange.min());

        target.accept(new ConvertingUnitValue(clamped, unitSupplier.get()));
    }

}
