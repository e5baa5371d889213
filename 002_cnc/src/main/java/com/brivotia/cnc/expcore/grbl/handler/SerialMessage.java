package com.brivotia.cnc.expcore.grbl.handler;

import java.time.LocalTime;

/**
 * One line sent to or received from a device, for the IO log; source tells which way it went.
 */
public record SerialMessage(LocalTime time, String source, String content) {
}
