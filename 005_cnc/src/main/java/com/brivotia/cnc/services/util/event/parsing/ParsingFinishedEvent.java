/*
 * A parsing event with no data; listeners act on its type.
 */
package com.brivotia.cnc.services.util.event.parsing;

public class ParsingFinishedEvent extends ParsingEvent {
}
