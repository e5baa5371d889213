/*
 * Produces a new reset-required message for the notice asking for a reset before continuing,
 * passing that literal text to the exact-match parser base.
 */
package com.brivotia.cnc.expcore.grbl.parser;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.ExactMatchMessageParserBase;
import com.brivotia.cnc.expcore.grbl.message.GrblResetRequiredMessage;

public class ResetRequiredMessageParser extends ExactMatchMessageParserBase {
    public ResetRequiredMessageParser() {
        super("[MSG:Reset to continue]");
    }

    @Override
    protected DeviceMessage get() {
        return new GrblResetRequiredMessage();
    }
}
