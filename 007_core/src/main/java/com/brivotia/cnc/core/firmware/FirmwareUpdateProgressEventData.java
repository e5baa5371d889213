package com.brivotia.cnc.core.firmware;

import lombok.Value;

/**
 * A firmware update's progress: its current step and how far it is, from 0 to 1.
 */
@Value
public class FirmwareUpdateProgressEventData {

    FirmwareUpdateStep currentStep;
    double progress;
}
