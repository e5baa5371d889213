/*
 * Clamps an incoming number to the range for the current unit and passes it on, tagged with that
 * unit, to a target consumer. The range is either a fixed value wrapped in a private property or a
 * shared property passed in. With a shared property, later changes to it take effect on the next
 * call.
 */
package com.brivotia.cnc.bendcontrol.external;

import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class ClampAndSetUnitValueListener implements Consumer<Double> {

    private ObjectProperty<UnitValueRange> range = new SimpleObjectProperty<>();

    private final Consumer<ConvertingUnitValue> target;
    private final Supplier<Unit> unitSupplier;

    public ClampAndSetUnitValueListener(UnitValueRange range, Supplier<Unit> unitSupplier, Consumer<ConvertingUnitValue> target) {
        this.range.setValue(range);
        this.target = target;
        this.unitSupplier = unitSupplier;
    }

    public ClampAndSetUnitValueListener(ObjectProperty<UnitValueRange> range, Supplier<Unit> unitSupplier, Consumer<ConvertingUnitValue> target) {
        this.range = range;
        this.target = target;
        this.unitSupplier = unitSupplier;
    }

    @Override
    public void accept(Double value) {
        SimpleValueRange limits = range.get().forUnit(unitSupplier.get());
        // Clamps into min to max: with limits 0 to 100, an input of 120 gives 100 and -5 gives 0;
        // if min exceeds max, the result is always min.
        double clamped = Math.max(Math.min(value, limits.max()), limits.min());
        target.accept(new ConvertingUnitValue(clamped, unitSupplier.get()));
    }

}
