/*
 * Wraps a property map filled through the Lombok builder, where @Singular adds entries one at a
 * time and toBuilder copies them for edits.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine;

import java.util.Map;
import java.util.Set;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Singular;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class CureMachineSettings {
    private final Map<String, Object> properties;

    public Object get(String property) {
        // A missing key yields the Double 0.0, so getInt then returns Integer.MIN_VALUE and
        // getBoolean returns false.
        return properties.getOrDefault(property, 0.0);
    }

    public int getInt(String property) {
        Object value = this.get(property);
        // Only an Integer passes; a Long or a Double such as 3.0 also gives Integer.MIN_VALUE.
        if (value instanceof Integer)
            return (int) value;
        else return Integer.MIN_VALUE;
    }

    public boolean getBoolean(String property) {
        Object value = this.get(property);
        if (value instanceof Boolean)
            return (boolean) value;
        else return false;
    }

    public Set<Map.Entry<String, Object>> entrySet() {
        return this.properties.entrySet();
    }

    @Builder(toBuilder = true)
    CureMachineSettings(@Singular Map<String, Object> properties) {
        this.properties = properties;
    }

}
