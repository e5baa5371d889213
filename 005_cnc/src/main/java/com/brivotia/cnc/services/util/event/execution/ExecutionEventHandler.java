package com.brivotia.cnc.services.util.event.execution;

/**
 * Receives the events of a program execution.
 */
@FunctionalInterface
public interface ExecutionEventHandler<T extends ExecutionEvent> {

    void handle(T event);
}
