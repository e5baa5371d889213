package com.brivotia.cnc.expcore.grbl.message;

/**
 * [MSG:Enabled] or [MSG:Disabled], the answer to the $C check mode toggle.
 */
public record GrblCheckStatusMessage(boolean enabled) implements GrblDataMessage {
}
