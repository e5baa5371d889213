package com.brivotia.cnc.expcore.grbl.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

/**
 * A line that answers a command before its "ok". The handler collects these into the command's
 * response.
 */
public interface GrblDataMessage extends DeviceMessage {
}
