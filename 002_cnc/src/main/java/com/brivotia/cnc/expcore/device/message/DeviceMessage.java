package com.brivotia.cnc.expcore.device.message;

/**
 * A message received from a device, parsed from one line of its output by a {@link MessageParser}.
 */
public interface DeviceMessage {
}
