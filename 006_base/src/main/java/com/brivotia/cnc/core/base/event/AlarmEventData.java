/*
 * Immutable event payload that carries a single integer alarm code.
 */
package com.brivotia.cnc.core.base.event;

public class AlarmEventData {

    private final int alarmCode;

    public AlarmEventData(int alarmCode) {
        this.alarmCode = alarmCode;
    }

    public int getAlarmCode() {
        return alarmCode;
    }
}
