package com.brivotia.cnc.expcore.grbl.message;

/**
 * Any other bracketed data line, e.g. [VER:1.1h:] or [MSG:...], kept as its text without brackets.
 */
public record GrblTextMessage(String content) implements GrblDataMessage {
}
