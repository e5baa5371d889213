/*
 * Keeps a fixed, read-only list of integers built from an int array and reads it by position,
 * first or last. Lombok derives equality and the string form from the values.
 */
package com.brivotia.cnc.expcore.utility;

import java.util.Arrays;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class IntegerPreset
{
    private final List<Integer> values;

    public IntegerPreset(final int... vals)
    {
        values = Arrays.stream(vals).boxed().toList();
    }

    public int getLast()
    {
        return values.get(values.size() - 1);
    }

    public int getFirst()
    {
        return values.get(0);
    }

    public int get(final int index)
    {
        return values.get(index);
    }

    public int size()
    {
        return values.size();
    }

    /**
     * A new int array is zero-filled, so this gives size zeros; a size of 0 gives an empty preset,
     * on which getFirst and getLast throw.
     */
    public static IntegerPreset createDefault(final int size)
    {
        return new IntegerPreset(new int[size]);
    }
}
