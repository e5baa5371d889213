package com.brivotia.cnc.expcore.grbl.message;

/**
 * One $N=value line of the $$ listing.
 */
public record GrblSettingsMessage(int code, double value) implements GrblDataMessage {
}
