/*
 * Builds the parser chain for everything GRBL prints, from ok, error and alarm lines to status
 * reports, settings, welcome text, and bracketed data lines, by passing thirteen parsers to
 * DeviceMessageProcessor.
 */
package com.brivotia.cnc.expcore.grbl;

import com.brivotia.cnc.expcore.device.message.DeviceMessageProcessor;
import com.brivotia.cnc.expcore.grbl.parser.AlarmMessageParser;
import com.brivotia.cnc.expcore.grbl.parser.CheckLimitsMessageParser;
import com.brivotia.cnc.expcore.grbl.parser.CheckStatusMessageParser;
import com.brivotia.cnc.expcore.grbl.parser.DataMessageParser;
import com.brivotia.cnc.expcore.grbl.parser.ErrorMessageParser;
import com.brivotia.cnc.expcore.grbl.parser.GCodeStateMessageParser;
import com.brivotia.cnc.expcore.grbl.parser.HomeOrClearAlarmMessageParser;
import com.brivotia.cnc.expcore.grbl.parser.OkMessageParser;
import com.brivotia.cnc.expcore.grbl.parser.ProbeMessageParser;
import com.brivotia.cnc.expcore.grbl.parser.ResetRequiredMessageParser;
import com.brivotia.cnc.expcore.grbl.parser.SettingsMessageParser;
import com.brivotia.cnc.expcore.grbl.parser.StatusMessageParser;
import com.brivotia.cnc.expcore.grbl.parser.WelcomeMessageParser;

/**
 * The parsers of every GRBL line; the bracketed lines with a meaning of their own come before the
 * catch-all data parser.
 */
public class GrblMessageProcessor extends DeviceMessageProcessor {
    public GrblMessageProcessor() {
        // Keep DataMessageParser last, as the class comment requires, so bracketed lines such as
        // [GC:...] and [MSG:Enabled] reach GCodeStateMessageParser and CheckStatusMessageParser
        // before the catch-all.
        super(new OkMessageParser(),
                new StatusMessageParser(),
                new ErrorMessageParser(),
                new AlarmMessageParser(),
                new WelcomeMessageParser(),
                new SettingsMessageParser(),
                new GCodeStateMessageParser(),
                new CheckStatusMessageParser(),
                new HomeOrClearAlarmMessageParser(),
                new ResetRequiredMessageParser(),
                new CheckLimitsMessageParser(),
                new ProbeMessageParser(),
                new DataMessageParser());
    }
}
