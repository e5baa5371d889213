package com.brivotia.cnc.services.api.inner;

import com.brivotia.cnc.core.base.device.machine.response.ResponseEvent;
import com.brivotia.cnc.services.util.event.response.ResponseEventHandler;

/**
 * Defines a service for handling command response from connected {@link com.brivotia.cnc.core.enums.DeviceType#MODULE}.
 */
public interface ModuleResponseHandler extends DeviceResponseHandler {

    /**
     * Sets the {@link ModuleResponseEvent} handler for {@link DeviceMonitorServiceImpl} to handle submitting all
     * {@link ModuleResponseEvent}s.
     *
     * @param handler The {@link ModuleResponseEvent} handler.
     */
    void setOnModuleResponseEvent(ResponseEventHandler<ResponseEvent> handler);
}
