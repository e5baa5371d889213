package com.brivotia.cnc.expcore.grbl.message;

import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;

/**
 * "Grbl 1.1h ['$' for help]", printed on start and after every reset.
 */
public record GrblWelcomeMessage(FirmwareVersion version) implements DeviceMessage {
}
