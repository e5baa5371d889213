/*
 * Reports whether the torch is on as one flag, fixed at construction and read through
 * isTorchEnabled.
 */
package com.brivotia.cnc.services.util.event.response;

import com.brivotia.cnc.core.base.device.machine.response.ResponseEvent;

/**
 * The torch went on or off.
 */
public class MachineTorchEvent extends ResponseEvent {

    private final boolean torchEnabled;

    public MachineTorchEvent(boolean torchEnabled) {
        this.torchEnabled = torchEnabled;
    }

    public boolean isTorchEnabled() {
        return torchEnabled;
    }
}
