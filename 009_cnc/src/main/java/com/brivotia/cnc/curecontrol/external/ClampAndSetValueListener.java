/*
 * Clamps each number into a fixed range before passing it on, so a 5 to 50 range turns 70 into 50
 * and 2 into 5.
 */
package com.brivotia.cnc.curecontrol.external;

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
