/*
 * Sets one work-offset axis by touching a surface with the touch probe in a signed direction. A
 * fast probe up to the maximum seek distance, a 0.03 back-off and a slow 0.1 re-probe give the
 * trigger position. The offset is then written with G10 L20, and the probe moves away by the
 * configured retract.
 */
package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.cutcontrol.model.json.TouchProbeSettings;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.CommandResponse;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.core.base.units.UnitPosition;

public class AxisProbingOperation extends MR1ProbingOperation
{
	private final GrblCoordinateSystem coordinateSystem;
	private final TouchProbeSettings settings;
	private final Axis axis;
	/**
	 * Multiplier taken from the direction; every move distance below is scaled by it, so a
	 * negative sign reverses the probe, back-off and retract moves.
	 */
	private final double sign;

	public AxisProbingOperation(
			GrblDeviceHandler handler,
			TouchProbeSettings touchProbeSettings,
			GrblCoordinateSystem coordinateSystem,
			Direction direction)
	{
		super(handler);
		this.coordinateSystem = coordinateSystem;
		this.settings = touchProbeSettings;
		this.axis = direction.axis;
		this.sign = direction.sign;
	}

	@Override
	protected void run()
		throws GrblException, InterruptedException
	{

		executeCommands(
				"Q1",
				"G17", "G20",
				"G91 %s".formatted(coordinateSystem),	// relative distance mode and work coordinate system
				"G38.2 %s%.4f F%.2f".formatted(axis, sign*settings.getMaxSeekDistance(), settings.getSeekRate()),	// probe
				"G1 %s%.4f F20.".formatted(axis, sign*-0.03)	// 0.03" off of touch point
		);
		CommandResponse response = executeCommand("G38.2 %s%.4f F0.5".formatted(axis, sign*0.1));	// probe again

		UnitPosition probedPosition = probePosition(handler, response);
		// Only the probed axis's coordinate is used; the switch covers X, Y and Z.
		double probePosition = switch (axis) {
			case X -> probedPosition.getX();
			case Y -> probedPosition.getY();
			case Z -> probedPosition.getZ();
		};
		executeCommand("G4P0.1");

		// Read after the dwell so motion has stopped; nextStatus is called once, in whichever
		// branch matches.
		double machinePosition = switch(axis) {
			case X -> nextStatus().machine().toInches().getX();
			case Y -> nextStatus().machine().toInches().getY();
			case Z -> nextStatus().machine().toInches().getZ();
		};
		executeCommand(
				"G91 G1 %s%.4f F50".formatted(axis, -sign*0.005));	// retract retest distance
		// For Z probing down (sign -1), the 0.005 retract moved up, so Z is set to 0.005 plus the
		// overshoot, putting the trigger point at Z0. For X with sign +1, tip diameter 0.125 and
		// flex 0.002, the value is -0.0655 plus the overshoot, so the touch point reads -0.0605.
		if(axis == Axis.Z)
			executeCommand("G20 G10 %s L20 %s%.4f".formatted(
					coordinateSystem.getAltCode(), axis,
					sign*(-0.005) + machinePosition - probePosition));	// set work offset
		else
			executeCommand("G20 G10 %s L20 %s%.4f".formatted(
					coordinateSystem.getAltCode(), axis,
					sign*(-settings.getBallTipDiameter() / 2 + settings.getShaftLinearFlex() - 0.005) +
							machinePosition - probePosition));	// set work offset, compensating for tip radius and shaft flex

		// Absolute in the new offsets: the probe goes to the retract distance on the side opposite
		// the probing direction, and G38.3 raises no error when no contact occurs.
		safeProbe("G90 G38.3 %s%.4f F50".formatted(axis, -sign*settings.getRetract()));
		// M30 ends the program after a half-second dwell.
		executeCommands("G4 P0.5", "M30");

	}

}
