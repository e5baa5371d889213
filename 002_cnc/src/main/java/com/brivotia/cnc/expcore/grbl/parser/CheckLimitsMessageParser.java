/*
 * Produces a new check-limits message for the literal check-limits notice line, which it hands to
 * the exact-match parser base.
 */
package com.brivotia.cnc.expcore.grbl.parser;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.ExactMatchMessageParserBase;
import com.brivotia.cnc.expcore.grbl.message.GrblCheckLimitsMessage;

public class CheckLimitsMessageParser extends ExactMatchMessageParserBase {
    public CheckLimitsMessageParser() {
        super("[MSG:Check Limits]");
    }

    @Override
    protected DeviceMessage get() {
        return new GrblCheckLimitsMessage();
    }
}
