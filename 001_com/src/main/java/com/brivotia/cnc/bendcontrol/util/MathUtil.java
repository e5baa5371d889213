package com.brivotia.cnc.bendcontrol.util;

public class MathUtil {

	/**
	 * Linear mapping of value from [fromMin, fromMax] onto [toMin, toMax]; values outside the
	 * source range map outside the target range. Example: 50 in [0, 100] onto [0.1, 1] gives 0.55.
	 */
	public static double mapDoubleToRange(double value, double fromMin, double fromMax, double toMin, double toMax) {
		return toMin + (value - fromMin) * (toMax - toMin) / (fromMax - fromMin);
	}
}
