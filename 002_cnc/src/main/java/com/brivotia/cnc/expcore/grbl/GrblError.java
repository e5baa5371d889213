package com.brivotia.cnc.expcore.grbl;

/**
 * An error:n answer to a command; commandId is the id the command was sent with (a program line
 * number, or 0) and command its text.
 */
public record GrblError(int code, int commandId, String command) {
}
