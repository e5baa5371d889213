/*
 * Gives a PressMachineOperation a display name, first from the i18n/Operations bundle keyed by its
 * simple class name, and otherwise by splitting that name into words. Derived names are kept in a
 * static map, while bundle hits are looked up again on each call.
 */
package com.brivotia.cnc.bendcontrol.util;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;

import java.util.HashMap;
import java.util.ResourceBundle;

public class PressMachineOperationNameResolver {

	private static final HashMap<String, String> cache = new HashMap<>();
	
	/**
	 * Loaded when each instance is constructed; getBundle throws MissingResourceException if the
	 * bundle cannot be found.
	 */
	private final ResourceBundle operationNames = ResourceBundle.getBundle("i18n/Operations");
	
	public String resolve(PressMachineOperation operation) {
		String className = operation.getClass().getSimpleName();
		
		if(operationNames.containsKey(className)) {
			return operationNames.getString(className);
		}
		
		if(cache.containsKey(className)) {
			return cache.get(className);
		}
		
		StringBuilder builder = new StringBuilder();
		boolean beginning = true;
		for(char c : className.toCharArray()) {
			if(beginning) {
				builder.append(Character.toUpperCase(c));
				beginning = false;
			}else {
				if(Character.isLowerCase(c)) {
					builder.append(c);
				}else {
					builder.append(' ');
					builder.append(Character.toLowerCase(c));
				}
			}
		}
		String name = builder.toString();
		cache.put(className, name);
		return name;
	}
	
}
