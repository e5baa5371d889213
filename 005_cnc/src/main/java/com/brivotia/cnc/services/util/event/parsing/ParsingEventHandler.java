package com.brivotia.cnc.services.util.event.parsing;

/**
 * Receives the events of a program parsing.
 */
@FunctionalInterface
public interface ParsingEventHandler<T extends ParsingEvent> {

    void handle(T event);
}
