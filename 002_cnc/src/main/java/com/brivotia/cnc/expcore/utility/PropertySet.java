/*
 * Map from names to values of any type, with typed getters that cast whatever value is stored
 * under a name.
 */
package com.brivotia.cnc.expcore.utility;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values of any type.
 */
public class PropertySet {
    private final Map<String, Object> properties = new HashMap<>();

    public void set(String name, Object value) {
        // Setting a name again replaces its earlier value. A null value is stored as given, and
        // reading it back looks the same as an unset name.
        properties.put(name, value);
    }

    /**
     * @return the value, or null if none is set
     */
    public Object getProperty(String name) {
        return properties.get(name);
    }

    public Object getObject(String name) {
        return getProperty(name);
    }

    public String getString(String name) {
        // The cast throws ClassCastException when the stored value is not a String; a missing name
        // gives null.
        return (String) getProperty(name);
    }

    public Integer getInteger(String name) {
        return (Integer) getProperty(name);
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
