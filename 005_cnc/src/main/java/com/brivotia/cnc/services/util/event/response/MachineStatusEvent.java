/*
 * Holds one machine state. isHoldComplete is true only for HOLD_0, and any other state, null
 * included, gives false.
 */
package com.brivotia.cnc.services.util.event.response;

import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.base.device.machine.response.ResponseEvent;

/**
 * The machine entered a state.
 */
public class MachineStatusEvent extends ResponseEvent {

    private final MachineState state;

    public MachineStatusEvent(MachineState state) {
        this.state = state;
    }

    public boolean isHoldComplete() {
        return state == MachineState.HOLD_0;
    }
}
