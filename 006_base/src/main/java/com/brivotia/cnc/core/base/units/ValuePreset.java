package com.brivotia.cnc.core.base.units;

import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

/**
 * Keeps an ordered, fixed-size list of lengths that Arrays.asList wraps around the given array,
 * indexed from 0.
 */
public class ValuePreset {
    private final List<UnitValue> values;

    public ValuePreset(UnitValue... values) {
        this.values = Arrays.asList(values);
    }

    public UnitValue getLast() {
        // On an empty preset this calls get(-1), which throws IndexOutOfBoundsException; getFirst
        // fails the same way.
        return values.get(values.size() - 1);
    }

    public UnitValue getFirst() {
        return values.get(0);
    }

    public UnitValue get(int n) {
        return values.get(n);
    }

    public int size() {
        return values.size();
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", ValuePreset.class.getSimpleName() + "[", "]")
                .add("values=" + values)
                .toString();
    }

    /**
     * A size of 3 gives three references to the shared UnitValue.ZERO; a size of 0 gives an empty
     * preset, and a negative size throws NegativeArraySizeException.
     */
    public static ValuePreset createDefault(int size) {
        UnitValue[] values = new UnitValue[size];
        Arrays.fill(values, UnitValue.ZERO);
        return new ValuePreset(values);
    }
}
