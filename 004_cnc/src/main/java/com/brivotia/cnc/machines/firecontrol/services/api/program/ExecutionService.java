/*
 * Controls one program run through start, cancel, pause, resume and reset, each with a matching
 * event for listeners. Further events report every executed ProgramLine, execution errors, a
 * machine disconnect during a run and THC error codes; Void events carry no payload.
 */
package com.brivotia.cnc.machines.firecontrol.services.api.program;

import com.brivotia.cnc.core.base.device.module.ThcErrorCode;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.core.program.event.ExecutionErrorEventData;

public interface ExecutionService {
    void start(Program program);
    void cancel();
    void pause();
    void resume();
    void reset();
    Event<Void> executionStartedEvent();
    Event<Void> executionPausedEvent();
    Event<Void> executionResumedEvent();
    Event<Void> executionFinishedEvent();
    Event<Void> executionCancelledEvent();
    Event<Void> executionResetEvent();
    Event<ProgramLine> lineExecutedEvent();
    Event<ExecutionErrorEventData> executionErrorEvent();
    Event<Void> machineDisconnectedDuringExecutionEvent();
    Event<ThcErrorCode> thcErrorEvent();
}
