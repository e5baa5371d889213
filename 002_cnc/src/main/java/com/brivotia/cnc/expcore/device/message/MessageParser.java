package com.brivotia.cnc.expcore.device.message;

/**
 * Turns one line received from a device into a {@link DeviceMessage}.
 */
public interface MessageParser {

    /**
     * @return the parsed message, or null if the line carries none
     */
    DeviceMessage parse(String message);

    boolean canParse(String message);
}
