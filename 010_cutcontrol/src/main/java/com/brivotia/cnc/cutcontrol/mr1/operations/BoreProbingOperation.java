package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.model.json.TouchProbeSettings;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.CommandResponse;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;

/**
 * Touches both walls in X, moves to their midpoint, repeats in Y, then makes that center the work
 * X0 Y0.
 */
public class BoreProbingOperation extends MR1ProbingOperation
{
	private static final double FAST_SEEK = 40;
	private final GrblCoordinateSystem coordinateSystem;
	private final TouchProbeSettings settings;
	private final double xSoftLimitDistance;
	private final double ySoftLimitDistance;

	public BoreProbingOperation(
			GrblDeviceHandler handler,
			GrblCoordinateSystem coordinateSystem,
			TouchProbeSettings settings,
			double xSoftLimitDistance,
			double ySoftLimitDistance)
	{
		super(handler);
		this.coordinateSystem = coordinateSystem;
		this.settings = settings;
		this.xSoftLimitDistance = xSoftLimitDistance;
		this.ySoftLimitDistance = ySoftLimitDistance;
	}

	@Override
	protected void run()
		throws GrblException, InterruptedException
	{
		double probeSeekRate = settings.getSeekRate();
		executeCommands(
				"Q1",
				"G17 G20",
				coordinateSystem.toString());	// G-Code commands -- XY plane, inches, work coordinate system
		// WCO is read once; each G90 target is a machine position minus WCO. Example: WCO X -10
		// and machine target 5.9 give X15.9.
		UnitPosition wcoPos = nextStatus().wco().toInches();
		// Targets machine X at xSoftLimitDistance - 0.1, staying inside the limit.
		executeCommand("G90 G38.2 X%.4f F%.2f".formatted(
				xSoftLimitDistance - 0.1 - wcoPos.getX(), probeSeekRate
		));	// do first touch probe going +X
		executeCommand("G91 G1 X-0.03 F20.");					// retract probe 0.03 inch
		// Only this slow 0.1 inch re-probe is recorded, after backing off 0.03 inch.
		CommandResponse probeResponse = executeCommand("G91 G38.2 X0.1 F0.5");	// 2nd probe
		double xPlusPrb = probePosition(handler, probeResponse).getX();	// X position of +X bore surface
		executeCommand("G91 G1 X-0.005 F50");			// retract probe 0.005 inch
		executeCommand("G4 P0.1");

		// Targets machine X 0.1.
		executeCommand("G90 G38.2 X%.4f F%.2f".formatted(
				0.1 - wcoPos.getX(), probeSeekRate
		));	// first probe going -X
		executeCommand("G91 G1 X0.03 F20.");					// retract probe 0.03 inch
		probeResponse = executeCommand("G91 G38.2 X-0.1 F0.5");	// 2nd probe
		double xMinusPrb = probePosition(handler, probeResponse).getX();
		executeCommand("G91 G1 X0.005 F50");			// retract probe 0.005 inch
		executeCommand("G4 P0.1");

		// Example: walls at 2.0 and 4.0 give 3.0; both values share the machine frame, so
		// subtracting WCO below converts to work coordinates.
		double xCenter = (xMinusPrb + xPlusPrb)/2;		// X position midpoint between bore surfaces

		// G38.3 moves like G38.2 but does not raise an error if no contact occurs.
		safeProbe("G90 G38.3 X%.4f F%.2f".formatted(
				xCenter - wcoPos.getX(), FAST_SEEK
		));	// go back to new X midpoint

		// Targets machine Y -0.1.
		executeCommand("G90 G38.2 Y%.4f F%.2f".formatted(
				-0.1 - wcoPos.getY(), probeSeekRate
		));	// do first touch probe going +Y
		executeCommand("G91 G1 Y-0.03 F20.");					// retract probe 0.03 inch
		probeResponse = executeCommand("G91 G38.2 Y0.1 F0.5");	// 2nd probe
		double yPlusPrb = probePosition(handler, probeResponse).getY();	// Y position of +Y bore surface
		executeCommand("G91 G1 Y-0.005 F50");			// retract probe 0.005 inch
		executeCommand("G4 P0.1");

		// Targets machine Y at -ySoftLimitDistance + 0.1.
		executeCommand("G90 G38.2 Y%.4f F%.2f".formatted(
				-ySoftLimitDistance + 0.1 - wcoPos.getY(), probeSeekRate
		));	// first probe going -Y
		executeCommand("G91 G1 Y0.03 F20.");					// retract probe 0.03 inch
		probeResponse = executeCommand("G91 G38.2 Y-0.1 F0.5");	// 2nd probe
		double yMinusPrb = probePosition(handler, probeResponse).getY();
		executeCommand("G91 G1 Y0.005 F50");			// retract probe 0.005 inch
		executeCommand("G4 P0.1");

		double yCenter = (yMinusPrb + yPlusPrb)/2;		// Y position midpoint between bore surfaces

		safeProbe("G90 G38.3 Y%.4f F%.2f".formatted(
				yCenter - wcoPos.getY(), FAST_SEEK
		));	// go back to new Y midpoint
		executeCommand("G4P0.5");
		// L20 with P0 sets the active coordinate system so the current position, the bore center,
		// becomes X0 Y0.
		executeCommand("%s G10 P0 L20 X0 Y0".formatted(coordinateSystem));
	}

}
