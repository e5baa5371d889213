package com.brivotia.cnc.expcore.grbl;

/**
 * An ALARM:n line; the code is GRBL's alarm number.
 */
public record GrblAlarm(int code) {
}
