package com.brivotia.cnc.machines.firecontrol.core.program;

import lombok.AllArgsConstructor;
import lombok.Value;
import lombok.experimental.NonFinal;

/**
 * An errorCode of -1 means no error. The no-argument constructor builds that result with no line.
 * When alarm is set, errorCode is the code of the machine's alarm.
 */
@Value
@NonFinal
@AllArgsConstructor
public class ProgramCheckResult {
    public boolean isError() {
        return errorCode != -1;
    }

    int errorCode;

    ProgramLine lineWithError;

    boolean alarm;

    public ProgramCheckResult() {
        this(-1, null, false);
    }
}
