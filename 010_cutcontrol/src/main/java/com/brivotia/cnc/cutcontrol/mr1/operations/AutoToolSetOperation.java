/*
 * Sets the Z work offset for the current tool by probing a tool setter. It moves to the setter in
 * machine coordinates, probes down fast, backs off until contact clears, then probes again slowly.
 * It reads the trigger and machine Z, retracts, and writes a G10 L20 offset so the trigger height
 * reads as the stored tool offset for the chosen coordinate system.
 */
package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.model.json.ToolSetterSettings;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.CommandResponse;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

public class AutoToolSetOperation extends GrblOperation
{
	private final ToolSetterSettings toolSetterSettings;
	private final GrblCoordinateSystem coordinateSystem;
	private final double zDistanceToSoftLimit;

	public AutoToolSetOperation(GrblDeviceHandler handler,
								ToolSetterSettings toolSetterSettings,
								GrblCoordinateSystem coordinateSystem,
								double zDistanceToSoftLimit)
	{
		super(handler);
		this.toolSetterSettings = toolSetterSettings;
		this.coordinateSystem = coordinateSystem;
		this.zDistanceToSoftLimit = zDistanceToSoftLimit;
	}

	@Override
	protected void run()
		throws GrblException, InterruptedException
	{
		// The location and the offset are converted to inches to match the G20 mode set below; the
		// seek rate and the retract are used as stored.
		UnitPosition location = toolSetterSettings.getLocation().toInches();
		double toolOffset = toolSetterSettings.getToolOffsets().get(coordinateSystem).toInches();
		double probeSeekRate = toolSetterSettings.getSeekRate();
		double retractDistance = toolSetterSettings.getRetract();
		executeCommands(
				"Q2",
				"G17",
				"G20 G90",										// inches, absolute distance mode
				"G53 G0 X%.4f Y%.4f".formatted(
						location.getX(), location.getY()),	// move to tool setter location
				"G91 %s".formatted(coordinateSystem),					// relative distance mode and work coordinate system
				"G38.2 Z-%.4f F%.1f".formatted(zDistanceToSoftLimit-0.1, probeSeekRate),	// probe
				"G38.4 Z0.3 F15"								// pull off by 0.3"
		);
		// This slow second touch at feed 0.5 gives the response whose probe position feeds the
		// offset.
		CommandResponse probeResponse = executeCommand("G38.2 Z-.1 F0.5");			// probe again
		executeCommand("G4P0.1");

		double zPrb = MR1ProbingOperation.probePosition(handler, probeResponse).getZ();
		// Read after the dwell so the machine Z is where motion stopped after the trigger; mPos
		// minus zPrb is that overshoot.
		double mPos = nextStatus().machine().toInches().getZ();
		executeCommands(
				"G91 G0 Z%.4f".formatted(retractDistance),	// pull off again
				"G4 P0.5"
		);
		// Example: tool offset 1.5, retract 0.5, machine Z -2.003 and probed Z -2.000 give
		// Z1.9970. The current point sits 0.5 above the rest position, so the trigger point reads
		// 1.5.
		executeCommand("G20 G10 %s L20 Z%.4f".formatted(
				coordinateSystem.getAltCode(),
				toolOffset + retractDistance + mPos - zPrb
		));
	}
}
