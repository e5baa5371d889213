/*
 * Maps the bare ok acknowledgement line to a new ok message by handing the literal to the
 * exact-match parser base.
 */
package com.brivotia.cnc.expcore.grbl.parser;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.ExactMatchMessageParserBase;
import com.brivotia.cnc.expcore.grbl.message.GrblOkMessage;

public class OkMessageParser extends ExactMatchMessageParserBase {
    public OkMessageParser() {
        super("ok");
    }

    @Override
    protected DeviceMessage get() {
        return new GrblOkMessage();
    }
}
