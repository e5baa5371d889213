package com.brivotia.cnc.expcore.grbl.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

/**
 * Put on the handler's message queue by abort(); it comes from the app, not from GRBL.
 */
public class OperationAbortMessage implements DeviceMessage {
}
