/*
 * Holds machine settings as a map from short string keys to double values, with typed reads that
 * default missing keys to zero.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine;

import java.util.Map;
import java.util.Set;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Singular;
import lombok.ToString;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder(toBuilder = true)
@EqualsAndHashCode
@ToString
public class PressMachineSettings {

    // @formatter:off
    public static final String RETRACT_AFTER_BEND_POS = "R";
    /**
     * Keys for two well-known entries in the properties map.
     */
    public static final String MAX_TONNAGE_PER_RAM    = "MT";
    // @formatter:on

    @Singular("property")
    private final Map<String, Double> properties;

    /**
     * A missing key reads as 0.0.
     */
    public double get(String property) {
        return properties.getOrDefault(property, 0.0);
    }

    /**
     * The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
     */
    public int getInt(String property) {
        double value = get(property);
        return (int) value;
    }

    /**
     * True only for strictly positive values, so a missing key or 0.0 gives false.
     */
    public boolean getBoolean(String property) {
        double value = get(property);
        return value > 0;
    }

    public Set<Map.Entry<String, Double>> entrySet() {
        return properties.entrySet();
    }

}
