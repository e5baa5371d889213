package com.brivotia.cnc.expcore.program;

import com.brivotia.cnc.expcore.gcode.GCodeCache;
import com.brivotia.cnc.expcore.utility.PropertySet;

import java.util.AbstractList;

/**
 * A read-only list of program lines with its properties and analysis cache. A program equals only
 * itself: its lines point back at it, so comparing or hashing by content would never end.
 */
public abstract class ProgramBase extends AbstractList<ProgramLine> implements Program {
	private final PropertySet properties = new PropertySet();
	private final GCodeCache cache = new GCodeCache();

	@Override
	public PropertySet getProperties() {
		return properties;
	}

	@Override
	public GCodeCache getCache() {
		return cache;
	}

	@Override
	public boolean equals(Object o) {
		return this == o;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}
}
