/*
 * Names sheet materials and converts them to and from display text that uses spaces for
 * underscores.
 */
package com.brivotia.cnc.bendcontrol.core;

/** Supported metal sheet materials. */
public enum MaterialType {
	STEEL,
	STAINLESS_STEEL,
	ALUMINIUM,
	BRASS,
	BRONZE,
	TITANIUM;

	@Override
	public String toString() {
		return super.toString().replace('_', ' ');
	}

	public static MaterialType fromString(String string) {
		// Empty text gives null; text matching no constant throws IllegalArgumentException.
		if(string.isEmpty()) {
			return null;
		}
		return MaterialType.valueOf(string.replace(' ', '_').toUpperCase());
	}
}
