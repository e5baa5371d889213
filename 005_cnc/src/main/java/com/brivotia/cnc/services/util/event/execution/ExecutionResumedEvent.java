/*
 * An execution event without data; its type alone is the message.
 */
package com.brivotia.cnc.services.util.event.execution;

public class ExecutionResumedEvent extends ExecutionEvent {
}
