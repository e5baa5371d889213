/*
 * Enumerates bail-out reasons, marking the last thirteen constants, from AntibindTriggered on, as
 * machine alarms; fromOrdinal turns a numeric code back into a reason.
 */
package com.brivotia.cnc.bendcontrol.core.entity;

public enum BailOutReason {

	PedalReleased(false),
	BendReachFail(false),
	RetractPlaneError(false),
	MachineConnectionProblem(false),
	MachineHydraulicShutdown(false),
	MachineDisconnectedDuringOperation(false),
	BackGaugeStoppingOrResetting(false),
	MachineHomingRequired(false),
	UserRequestedMachineAbort(false),
	DwellCancelled(false),
	JogHoldTimeout(false),
	CancelledDuringWaitSwitchRelease(false),
	InvalidJogType(false),
	InvalidCommand(false),
	MachineNotIdle(false),
	BackGaugeNotReady(false),
	BackGaugeAlarm(false),
	BackGaugeOnHold(false),
	AntibindTriggered(true),
	EncoderSyncError(true),
	Y1TonnageCalibFail(true),
	Y2TonnageCalibFail(true),
	Y1Y2TonnageCalibFail(true),
	Y1NegTonnFail(true),
	Y2NegTonnFail(true),
	Y1Y2NegTonnFail(true),
	SteadyStateMotion(true),
	MachineTrackingError(true),
	MaxTonnageError(true),
	StationaryLoadTimeout(true),
	UserHydraulicShutdown(true);

	public boolean isMachineAlarm;

	BailOutReason(boolean isMachineAlarm) {
		this.isMachineAlarm = isMachineAlarm;
	}

	public static BailOutReason fromOrdinal(int ordinal) {
		// Out-of-range codes raise IllegalArgumentException; codes map by declaration position, so
		// inserting or reordering constants changes which reason a number decodes to.
		if (ordinal < 0 || ordinal >= BailOutReason.values().length) {
			throw new IllegalArgumentException("Invalid ordinal: " + ordinal);
		}
		return BailOutReason.values()[ordinal];
	}

}
