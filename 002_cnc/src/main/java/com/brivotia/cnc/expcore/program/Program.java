/*
 * A program is the list of its lines plus a property set and a G-code cache.
 */
package com.brivotia.cnc.expcore.program;

import com.brivotia.cnc.expcore.gcode.GCodeCache;
import com.brivotia.cnc.expcore.utility.PropertySet;

import java.util.List;

public interface Program extends List<ProgramLine> {
	PropertySet getProperties();

	GCodeCache getCache();
}
