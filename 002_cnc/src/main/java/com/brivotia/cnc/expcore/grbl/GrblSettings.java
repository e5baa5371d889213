package com.brivotia.cnc.expcore.grbl;

import java.util.Map;

import lombok.Builder;
import lombok.Singular;

/**
 * The $N=value settings GRBL lists for $$, keyed by number. The builder's property(code, value)
 * adds or replaces one setting.
 */
@Builder(toBuilder = true)
public class GrblSettings {
    @Singular
    private final Map<Integer, Double> properties;

    /**
     * A setting GRBL did not list reads 0.
     */
    public double get(int code) {
        return properties.getOrDefault(code, 0.0);
    }

    public boolean getBoolean(int code) {
        return get(code) != 0;
    }

    public Map<Integer, Double> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return "GrblSettings" + properties;
    }
}
