package com.brivotia.cnc.cutcontrol.manager;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * Currently the alert data class comprises a time stamp, the alert and the level
 */
public class AlertData {

    public enum AlertLevel { ERROR, CAUTION, DEFAULT, NONE }

    /**
     * Two-digit 24-hour clock with seconds and no date, e.g. "14:05:09". The stamp is taken once,
     * when the alert is built.
     */
    private static final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final String timeStampTemplate = "[%s] [%s]: %s";

    public String timeStamp;
    public String alert;
    public AlertLevel level;

    /**
     * Construct instance of alert data with current time stamp
     * @param alert The alert text
     * @param level The alert level
     */
    public AlertData(String alert, AlertLevel level) {
        // Local wall-clock time only, so alerts from different days can carry the same stamp.
        LocalTime time = LocalTime.now();
        this.timeStamp = timeFormatter.format(time);
        this.alert = alert;
        this.level = level;
    }
}
