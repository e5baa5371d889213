/*
 * Implements MR1Machine on top of GrblDeviceHandler by building a new operation object on each
 * call. Every operation gets this handler as its first constructor argument and sends its commands
 * through it. No method keeps state or caches an operation. All arguments pass straight through,
 * though some arrive in a different order, or under a different name, than the interface uses.
 */
package com.brivotia.cnc.cutcontrol.mr1;

import com.brivotia.cnc.cutcontrol.model.CutControlProgram;
import com.brivotia.cnc.cutcontrol.model.ObservableCutControlProgram;
import com.brivotia.cnc.cutcontrol.model.json.ToolSetterSettings;
import com.brivotia.cnc.cutcontrol.model.json.TouchProbeSettings;
import com.brivotia.cnc.cutcontrol.mr1.operations.AutoToolSetOperation;
import com.brivotia.cnc.cutcontrol.mr1.operations.AxisProbingOperation;
import com.brivotia.cnc.cutcontrol.mr1.operations.BoreProbingOperation;
import com.brivotia.cnc.cutcontrol.mr1.operations.BossProbingOperation;
import com.brivotia.cnc.cutcontrol.mr1.operations.CornerProbingOperation;
import com.brivotia.cnc.cutcontrol.mr1.operations.HomingOperation;
import com.brivotia.cnc.cutcontrol.mr1.operations.ProbeInputMuxSelectOperation;
import com.brivotia.cnc.cutcontrol.mr1.operations.ProgramCheckOperation;
import com.brivotia.cnc.cutcontrol.mr1.operations.ProgramExecutionOperation;
import com.brivotia.cnc.cutcontrol.mr1.operations.RunFromCancelOperation;
import com.brivotia.cnc.cutcontrol.mr1.operations.RunFromSpindleAndCoolantOperation;
import com.brivotia.cnc.cutcontrol.mr1.operations.RunFromXYAndModalStateOperation;
import com.brivotia.cnc.cutcontrol.mr1.operations.RunFromZAxisSetupOperation;
import com.brivotia.cnc.cutcontrol.mr1.operations.SendToFrontOperation;
import com.brivotia.cnc.cutcontrol.mr1.operations.ToolSetterCalibrateOperation;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.gcode.GCodeModalState;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.ProbeInputMux;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

public class MR1MachineHandler extends GrblDeviceHandler implements MR1Machine
{

	/**
	 * Hands the device to GrblDeviceHandler; this class adds no fields of its own.
	 */
	public MR1MachineHandler(Device device)
	{
		super(device);
	}

	@Override
	public ProgramExecutionOperation programExecutionOperation(ObservableCutControlProgram program) { return new ProgramExecutionOperation(this, program); }

	@Override
	public HomingOperation homingOperation() { return new HomingOperation(this); }

	@Override
	public ProgramCheckOperation programCheckOperation(CutControlProgram program) { return new ProgramCheckOperation(this, program); }

	@Override
	public ToolSetterCalibrateOperation calibrateToolSetterOperation(
			ToolSetterSettings toolSetterSettings,
			GrblCoordinateSystem coordinateSystem,
			boolean calibrateUsingProbe, double zDistanceToSoftLimit)
	{
		// The interface calls this flag isSafe; here it is calibrateUsingProbe, forwarded with
		// zDistanceToSoftLimit as the last argument.
		return new ToolSetterCalibrateOperation(this, toolSetterSettings, coordinateSystem, calibrateUsingProbe, zDistanceToSoftLimit);
	}

	@Override
	public GrblOperation autoToolSetOperation(
			ToolSetterSettings toolSetterSettings,
			GrblCoordinateSystem coordinateSystem,
			double zDistanceToSoftLimit)
	{
		// zDistanceToSoftLimit limits the first downward probe: AutoToolSetOperation probes Z by
		// that distance minus 0.1, so 3.0 gives Z-2.9000.
		return new AutoToolSetOperation(this, toolSetterSettings, coordinateSystem, zDistanceToSoftLimit);
	}

	@Override
	public GrblOperation probeInputMuxSelectOperation(ProbeInputMux probeInputMux)
	{
		return new ProbeInputMuxSelectOperation(this, probeInputMux);
	}

	@Override
	public SendToFrontOperation sendToFrontOperation(double xPosition, double yPosition, double zPosition)
	{
		return new SendToFrontOperation(this, xPosition, yPosition, zPosition);
	}

	@Override
	public GrblOperation axisProbingOperation(TouchProbeSettings settings,
											  GrblCoordinateSystem coordinateSystem,
											  Direction direction)
	{
		// AxisProbingOperation keeps only the axis and sign of the direction and probes along that
		// axis, scaled by the sign.
		return new AxisProbingOperation(this, settings, coordinateSystem, direction);
	}

	@Override
	public GrblOperation cornerProbingOperation(TouchProbeSettings touchProbeSettings,
												GrblCoordinateSystem coordinateSystem,
												double xSign, double ySign)
	{
		// xSign and ySign are forwarded unchanged; nothing here limits them.
		return new CornerProbingOperation(this, touchProbeSettings, coordinateSystem, xSign, ySign);
	}

	@Override
	public GrblOperation bossProbingOperation(TouchProbeSettings touchProbeSettings,
			GrblCoordinateSystem grblCoordinateSystem)
	{
		// BossProbingOperation takes the coordinate system before the settings, the reverse of
		// this method's parameters, so keep that order when editing.
		return new BossProbingOperation(this, grblCoordinateSystem, touchProbeSettings);
	}

	@Override
	public GrblOperation boreProbingOperation(TouchProbeSettings touchProbeSettings,
			GrblCoordinateSystem grblCoordinateSystem,
			double xAxisSoftLimit,
			double yAxisSoftLimit)
	{
		// Same swap as for bosses: coordinate system first, then settings, then the X and Y
		// soft-limit distances.
		return new BoreProbingOperation(this, grblCoordinateSystem, touchProbeSettings, xAxisSoftLimit, yAxisSoftLimit);
	}

	@Override
	public GrblOperation runFromXYAndModalStateOperation(GCodeModalState state, double x, double y)
	{
		return new RunFromXYAndModalStateOperation(this, state, x, y);
	}

	@Override
	public GrblOperation runFromSpindleAndCoolantOperation(GCodeModalState modalState)
	{
		return new RunFromSpindleAndCoolantOperation(this, modalState);
	}

	@Override
	public GrblOperation runFromZAxisSetupOperation(GCodeModalState modalState, double z)
	{
		// The interface calls this argument deltaZ; it is forwarded as it is.
		return new RunFromZAxisSetupOperation(this, modalState, z);
	}

	@Override
	public GrblOperation runFromCancelOperation()
	{
		return new RunFromCancelOperation(this);
	}
}
