package com.brivotia.cnc.core.firmware;

/**
 * The stages of a firmware update that its progress events report.
 */
public enum FirmwareUpdateStep {
    FIRMWARE_UPDATE_STARTED,
    FIRMWARE_UPDATE_IN_PROGRESS,
    FIRMWARE_UPDATE_FINISHED
}
