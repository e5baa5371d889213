package com.brivotia.cnc.services.util.event.parsing;

/**
 * Base type of the program parsing events.
 */
public abstract class ParsingEvent {
}
