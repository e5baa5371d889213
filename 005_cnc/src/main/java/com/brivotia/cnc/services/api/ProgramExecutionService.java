package com.brivotia.cnc.services.api;

import com.brivotia.cnc.services.util.event.execution.ExecutionEvent;
import com.brivotia.cnc.services.util.event.execution.ExecutionEventHandler;

/**
 * Defines a service responsible for sending the parsed program lines to the {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE}. It is also responsible for suspending
 * and canceling the program execution.
 */
public interface ProgramExecutionService {

    /**
     * @return if execution was paused due to the loss of the signal from the arc voltage.
     */
    boolean isArcVoltageLost();

    /**
     * @return if current execution is paused.
     */
    boolean isPaused();

    /**
     * @return if current execution is running.
     */
    boolean isRunning();

    /**
     * Cancels current execution.
     */
    void cancel();

    /**
     * Pauses current execution.
     */
    void pause();

    /**
     * Sets the {@link ExecutionEvent} handler for {@link ProgramExecutionService} to handle submitting all {@link ExecutionEvent}s.
     *
     * @param eventHandler The {@link ExecutionEvent} handler.
     */
    void setOnExecutionEvent(ExecutionEventHandler<ExecutionEvent> eventHandler);

    /**
     * Starts or restarts or resumes the program execution based on the current {@link com.brivotia.cnc.core.enums.ProgramState}.
     */
    void startOrResume();
}
