package com.brivotia.cnc.core.base.device;

import lombok.Data;

/**
 * A firmware release of a device: its version and where to download it, as the remote settings give it.
 */
@Data
public class DeviceFirmware {

    private final String version;
    private final String url;
    /** Board (arduino-cli fqbn) and core the firmware is flashed with. */
    private final String fqbn;
    private final String core;
}
