package com.brivotia.cnc.expcore.grbl.message;

/**
 * The [GC:...] answer to $G; content is the modal words, e.g. "G0 G54 G17 G21 G90 G94 M5 M9 T0 F0 S0".
 */
public record GrblGcodeStateMessage(String content) implements GrblDataMessage {
}
