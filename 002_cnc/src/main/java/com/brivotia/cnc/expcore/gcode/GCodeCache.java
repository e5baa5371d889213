package com.brivotia.cnc.expcore.gcode;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.joml.Vector3f;

/**
 * Analysis states a program keeps at some of its lines, so an analyzer can jump to a line without
 * reading the program from its start.
 */
public class GCodeCache {
    public record Entry(int index, GCodeModalState state, Vector3f position) {
    }

    private final ConcurrentSkipListMap<Integer, Entry> entries = new ConcurrentSkipListMap<>();

    public void put(int index, GCodeModalState state, Vector3f position) {
        entries.putIfAbsent(index, new Entry(index, state, new Vector3f(position)));
    }

    /**
     * The entry at the highest line at or before index, or null.
     */
    public Entry floor(int index) {
        Map.Entry<Integer, Entry> entry = entries.floorEntry(index);
        return entry != null ? entry.getValue() : null;
    }
}
