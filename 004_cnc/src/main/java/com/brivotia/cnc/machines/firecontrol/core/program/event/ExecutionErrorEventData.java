/*
 * Holds a program line and an integer error code; Lombok generates the constructor, getters,
 * equals, hashCode and toString.
 */
package com.brivotia.cnc.machines.firecontrol.core.program.event;

import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import lombok.Data;

@Data
public class ExecutionErrorEventData {

    private final ProgramLine programLine;

    private final int errorCode;

}
