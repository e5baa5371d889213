/*
 * Names the phases of a bend cycle, each flagged by whether the back gauge moves during it; four
 * of the nine phases set the flag.
 */
package com.brivotia.cnc.bendcontrol.core;

public enum BendPhase {
	STARTING(false),
	BACK_GAUGE_MOVE(true),
	SAFETY_CLEARANCE_POSITION_MOVE(true),
	CLAMP_MATERIAL_MOVE(false),
	BACK_GAUGE_BUMP_MOVE(true),
	DWELL_TIMER_WAIT(false),
	BEND_MOVE(false),
	BACK_GAUGE_AND_RAM_RETRACT_MOVE(true),
	FINISHING_PROGRAM(false);

	public final boolean isHaveBackgaugeMove;

	BendPhase(boolean isHaveBackgaugeMove) {
		this.isHaveBackgaugeMove = isHaveBackgaugeMove;
	}


}
