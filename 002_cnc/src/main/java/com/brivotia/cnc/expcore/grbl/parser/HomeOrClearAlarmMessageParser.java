/*
 * Returns a new home-or-clear-alarm message for the notice that asks for homing or an alarm clear
 * to unlock, passing that literal line to the exact-match parser base.
 */
package com.brivotia.cnc.expcore.grbl.parser;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.ExactMatchMessageParserBase;
import com.brivotia.cnc.expcore.grbl.message.GrblHomeOrClearAlarmMessage;

public class HomeOrClearAlarmMessageParser extends ExactMatchMessageParserBase {
    public HomeOrClearAlarmMessageParser() {
        super("[MSG:'$H'|'$X' to unlock]");
    }

    @Override
    protected DeviceMessage get() {
        return new GrblHomeOrClearAlarmMessage();
    }
}
