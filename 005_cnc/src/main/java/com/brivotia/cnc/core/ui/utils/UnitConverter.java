package com.brivotia.cnc.core.ui.utils;

import com.brivotia.cnc.core.base.units.Unit;

import javafx.util.StringConverter;

/**
 * Wraps a {@link Unit} enum for UI display.
 */
public class UnitConverter extends StringConverter<Unit> {
	
	/**
	 * Retrieves short-hand name for the measurement unit.
	 */
	@Override
	public String toString(Unit unit) {
		return unit.shorthand();
	}

	/**
	 * Retrieves enum for user measurement unit.
	 */
	@Override
	public Unit fromString(String name) {
		// Expects an exact enum constant name. Any other string throws IllegalArgumentException,
		// and null throws NullPointerException.
		return Unit.valueOf(name);
	}

}
