/*
 * Clamps each incoming number into a fixed range and forwards it to a target consumer; with range
 * 0 to 10, an input of 12 is forwarded as 10.
 */
package com.brivotia.cnc.bendcontrol.external;

import java.util.function.Consumer;

public class ClampAndSetValueListener implements Consumer<Double> {

    private final SimpleValueRange range;
    private final Consumer<Double> target;

    public ClampAndSetValueListener(SimpleValueRange range, Consumer<Double> target) {
        this.range = range;
        this.target = target;
    }

    @Override
    public void accept(Double value) {
        target.accept(Math.max(Math.min(value, range.max()), range.min()));
    }

}
