package com.brivotia.cnc.expcore.grbl.handler;

import java.util.function.Consumer;

/**
 * A command sent to GRBL and not acknowledged yet; text includes its newline, and its length is
 * what it takes of GRBL's receive buffer.
 */
public record ExecutingCommand(int id, String text, Consumer<CommandResponse> callback) {

    public int length() {
        return text.length();
    }
}
