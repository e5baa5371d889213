/*
 * Gives a GrblOperation a display name: the i18n/Operations bundle entry keyed by its simple class
 * name if present, otherwise a spaced name derived from that class name and memoized.
 */
package com.brivotia.cnc.cutcontrol.util;

import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

import java.util.HashMap;
import java.util.ResourceBundle;

public class OperationNameResolver {
    /**
     * Static, so derived names are shared by all resolver instances; bundle hits are never stored
     * here.
     */
    private final static HashMap<String, String> cache = new HashMap<>();
    private final ResourceBundle operationNames = ResourceBundle.getBundle("i18n/Operations");

    public String resolve(GrblOperation operation) {
        String className = operation.getClass().getSimpleName();
        if (operationNames.containsKey(className))
            return operationNames.getString(className);
        else if (cache.containsKey(className))
            return cache.get(className);

        // Format the class name nicely
        StringBuilder builder = new StringBuilder();
        boolean beginning = true;

        // Example: HomeMachine keeps H, appends ome, turns M into a space plus m, then appends
        // achine, giving Home machine; digits are not lowercase, so Jog3 gives Jog 3.
        for (char c : className.toCharArray()) {
            if (beginning) {
                builder.append(Character.toUpperCase(c));
                beginning = false;
            } else if (Character.isLowerCase(c))
                builder.append(c);
            else {
                builder.append(' ');
                builder.append(Character.toLowerCase(c));
            }
        }

        String name = builder.toString();
        cache.put(className, name);
        return name;
    }
}
