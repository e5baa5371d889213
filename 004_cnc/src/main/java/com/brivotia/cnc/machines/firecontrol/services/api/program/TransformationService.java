/*
 * Has an initialize() setup call and builds a transformed program from GeneratedData, returning a
 * ProgramPointer to it.
 */
package com.brivotia.cnc.machines.firecontrol.services.api.program;

import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;

public interface TransformationService {
    void initialize();
    ProgramPointer generateTransformedProgram(GeneratedData gd);
}
