/*
 * Holds a single numeric error code constant, SAFE_PROBE_FAILED.
 */
package com.brivotia.cnc.cutcontrol.mr1;

public class MR1ErrorCodes
{
	public static final int SAFE_PROBE_FAILED = 100;
}
