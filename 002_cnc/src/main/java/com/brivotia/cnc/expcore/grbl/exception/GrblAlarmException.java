/*
 * Carries a GRBL alarm as a checked exception whose message reads ALARM:n, e.g. ALARM:1 for code
 * 1.
 */
package com.brivotia.cnc.expcore.grbl.exception;

import com.brivotia.cnc.expcore.grbl.GrblAlarm;

public class GrblAlarmException extends GrblException {
    private final GrblAlarm alarm;

    public GrblAlarmException(GrblAlarm alarm) {
        super("ALARM:" + alarm.code());
        this.alarm = alarm;
    }

    public GrblAlarm getAlarm() {
        return alarm;
    }
}
