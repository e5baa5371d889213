/*
 * Ties a command's text to an id and to an optional callback that receives its CommandResponse.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.handler;

import java.util.function.Consumer;

public record ExecutingCommand(
        int id,
        String text,
        Consumer<CommandResponse> callback
) {
    public ExecutingCommand(
            String text,
            Consumer<CommandResponse> callback
    ) {
        // The id defaults to 0.
        this(0, text, callback);
    }

    public ExecutingCommand(
            int id,
            String text
    ) {
        // No callback is attached.
        this(id, text, null);
    }

    public int length() {
        // Character count of text, so text must be non-null.
        return text.length();
    }
}
