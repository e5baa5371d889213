/*
 * An execution event with no fields; receivers react to its type.
 */
package com.brivotia.cnc.services.util.event.execution;

public class ExecutionStartedEvent extends ExecutionEvent {
}
