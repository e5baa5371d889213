package com.brivotia.cnc.services.util.event.execution;

/**
 * Base type of the program execution events.
 */
public abstract class ExecutionEvent {
}
