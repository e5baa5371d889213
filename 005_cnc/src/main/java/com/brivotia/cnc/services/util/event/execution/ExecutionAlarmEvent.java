package com.brivotia.cnc.services.util.event.execution;

/**
 * The machine raised an alarm during the program.
 */
public class ExecutionAlarmEvent extends ExecutionEvent {

    private final String message;

    public ExecutionAlarmEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
