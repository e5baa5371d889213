/*
 * Turns a GrblOperation into a display name. A key equal to the operation's simple class name in
 * the i18n/Operations bundle takes priority. Otherwise the class name is split into words, and the
 * result is cached in a map shared by all instances.
 */
package com.brivotia.cnc.bendcontrol.util;

import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

import java.util.HashMap;
import java.util.ResourceBundle;

public class GrblOperationNameResolver {

	private static final HashMap<String, String> cache = new HashMap<>();
	
	private final ResourceBundle operationNames = ResourceBundle.getBundle("i18n/Operations");
	
	public String resolve(GrblOperation operation) {
		String className = operation.getClass().getSimpleName();
		
		if(operationNames.containsKey(className)) {
			return operationNames.getString(className);
		}
		
		if(cache.containsKey(className)) {
			return cache.get(className);
		}
		
		StringBuilder builder = new StringBuilder();
		boolean beginning = true;
		// For HomeMachine this gives "Home machine": the first char is upper-cased, and each later
		// char that is not lowercase, whether a capital or a digit, starts a new lowercase word.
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
