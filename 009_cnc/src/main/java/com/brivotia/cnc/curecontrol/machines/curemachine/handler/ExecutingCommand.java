/*
 * Pairs a command's text with an id and an optional response callback. The shorter constructors
 * fill in id 0 or a null callback.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.handler;

import java.util.function.Consumer;

public record ExecutingCommand(int id, String text, Consumer<CommandResponse> callback) {
    public ExecutingCommand(String text, Consumer<CommandResponse> callback) {
        this(0, text, callback);
    }

    public ExecutingCommand(int id, String text) {
        this(id, text, null);
    }

    public int length() {
        return text.length();
    }
}
