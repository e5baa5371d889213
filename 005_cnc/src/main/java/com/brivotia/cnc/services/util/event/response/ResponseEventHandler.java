package com.brivotia.cnc.services.util.event.response;

import com.brivotia.cnc.core.base.device.machine.response.ResponseEvent;

/**
 * Receives the events made from device responses.
 */
@FunctionalInterface
public interface ResponseEventHandler<T extends ResponseEvent> {

    void handle(T event);
}
