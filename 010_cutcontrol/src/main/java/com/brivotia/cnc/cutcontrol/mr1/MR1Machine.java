/*
 * Declares the MR1 machine contract on top of GrblMachine. No method here performs motion; each
 * returns an operation object that the caller runs separately. The operations cover program
 * execution and checking, homing, tool-setter calibration and automatic tool setting, probe input
 * selection, and axis, corner, boss and bore probing. They also cover the steps that resume a
 * program part-way through.
 */
package com.brivotia.cnc.cutcontrol.mr1;

import com.brivotia.cnc.cutcontrol.model.CutControlProgram;
import com.brivotia.cnc.cutcontrol.model.ObservableCutControlProgram;
import com.brivotia.cnc.cutcontrol.model.json.ToolSetterSettings;
import com.brivotia.cnc.cutcontrol.model.json.TouchProbeSettings;
import com.brivotia.cnc.cutcontrol.mr1.operations.ProgramExecutionOperation;
import com.brivotia.cnc.cutcontrol.mr1.operations.ToolSetterCalibrateOperation;
import com.brivotia.cnc.expcore.gcode.GCodeModalState;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.GrblMachine;
import com.brivotia.cnc.expcore.grbl.ProbeInputMux;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

public interface MR1Machine extends GrblMachine
{
	/**
	 * This method and calibrateToolSetterOperation declare a concrete operation type; all the
	 * others return plain GrblOperation.
	 */
	ProgramExecutionOperation programExecutionOperation(ObservableCutControlProgram program);
	GrblOperation programCheckOperation(CutControlProgram program);
	GrblOperation homingOperation();

	/**
	 * The implementation names this flag calibrateUsingProbe rather than isSafe, but it is the
	 * same argument and is passed on unchanged.
	 */
	ToolSetterCalibrateOperation calibrateToolSetterOperation(
			ToolSetterSettings toolSetterSettings,
			GrblCoordinateSystem coordinateSystem,
			boolean isSafe, double zDistanceToSoftLimit);
	GrblOperation autoToolSetOperation(
			ToolSetterSettings toolSetterSettings,
			GrblCoordinateSystem coordinateSystem,
			double zDistanceToSoftLimit);

	GrblOperation probeInputMuxSelectOperation(ProbeInputMux probeInputMux);
	GrblOperation sendToFrontOperation(double xPosition, double yPosition, double zPosition);
	GrblOperation axisProbingOperation(TouchProbeSettings settings,
									   GrblCoordinateSystem coordinateSystem,
									   Direction direction);

	GrblOperation cornerProbingOperation(
			TouchProbeSettings touchProbeSettings,
			GrblCoordinateSystem coordinateSystem,
			double xSign, double ySign);
	GrblOperation bossProbingOperation(TouchProbeSettings settings,
									   GrblCoordinateSystem coordinateSystem);
	GrblOperation boreProbingOperation(
			TouchProbeSettings touchProbeSettings,
			GrblCoordinateSystem coordinateSystem,
			double xAxisSoftLimit,
			double yAxisSoftLimit);

	/**
	 * The four run-from steps each take the target modal state, except cancel, which takes no
	 * arguments.
	 */
	GrblOperation runFromXYAndModalStateOperation(GCodeModalState targetState, double x, double y);
	GrblOperation runFromSpindleAndCoolantOperation(GCodeModalState targetState);
	GrblOperation runFromZAxisSetupOperation(GCodeModalState targetState, double deltaZ);
	GrblOperation runFromCancelOperation();


}
