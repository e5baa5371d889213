/*
 * Checks a Program against a CrossfireHandler and returns a ProgramCheckResult; the signature ties
 * callers to that handler class.
 */
package com.brivotia.cnc.machines.firecontrol.services.api.program;

import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramCheckResult;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireHandler;

public interface CheckService {
    ProgramCheckResult checkProgram(CrossfireHandler handler, Program program);
}
