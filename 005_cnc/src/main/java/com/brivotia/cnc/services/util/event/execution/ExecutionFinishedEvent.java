/*
 * An execution event with no data; listeners act on its type.
 */
package com.brivotia.cnc.services.util.event.execution;

public class ExecutionFinishedEvent extends ExecutionEvent {
}
