/*
 * Lists the manual-mode states and parses display text back into them, with DISABLED as the
 * fallback.
 */
package com.brivotia.cnc.bendcontrol.core;

public enum ManualModeState {

	ENABLED,
	MANUAL_STROKE_RUNNING,
	MANUAL_JOG_STEP_RUNNING,
	MANUAL_CONTINUOUS_JOG_RUNNING,
	MANUAL_MOVE_TO_POSITION_RUNNING,
	DISABLED;

	public static ManualModeState lookUp(String description) {

		if(description == null) {
			return DISABLED;
		}

		// Runs of hyphens or whitespace become one underscore, so "manual jog-step running" maps
		// to MANUAL_JOG_STEP_RUNNING, which also reads back toString output.
		String enumString = description.toUpperCase().replaceAll("[-\\s]+","_");
		// unknown descriptions fall back to DISABLED
		try {
			return ManualModeState.valueOf(enumString);
		} catch(IllegalArgumentException e) {
			return DISABLED;
		}
	}

	@Override
	public String toString() {
		return super.toString().replaceAll("_", " ");
	}	
}
