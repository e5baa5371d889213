/*
 * A parsing event with no fields; only its type matters.
 */
package com.brivotia.cnc.services.util.event.parsing;

public class ParsingStartedEvent extends ParsingEvent {
}
