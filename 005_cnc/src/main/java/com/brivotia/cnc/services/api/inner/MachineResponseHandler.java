package com.brivotia.cnc.services.api.inner;

import com.brivotia.cnc.core.base.device.machine.response.ResponseEvent;
import com.brivotia.cnc.services.util.event.response.ResponseEventHandler;

/**
 * Defines a service for handling command response from connected {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE}.
 */
public interface MachineResponseHandler extends DeviceResponseHandler {

    /**
     * @return current alarm message.
     */
    String getAlarmMessage();

    /**
     * Adds {@link MachineResponseEvent} handler.
     *
     * @param handler Event handler.
     */
    void addMachineResponseEventHandler(ResponseEventHandler<ResponseEvent> handler);

    /**
     * Sets the {@link ResponseEvent} handler for {@link ProgramExecutionService} to handle submitting all {@link ResponseEvent}s.
     *
     * @param handler The {@link ResponseEvent} handler.
     */
    void setOnExecutionResponse(ResponseEventHandler<ResponseEvent> handler);

    /**
     * Sets the {@link ResponseEvent} handler for {@link ProgramParsingService} to handle submitting all {@link ResponseEvent}s.
     *
     * @param handler The {@link ResponseEvent} handler.
     */
    void setOnParsingResponse(ResponseEventHandler<ResponseEvent> handler);
}
