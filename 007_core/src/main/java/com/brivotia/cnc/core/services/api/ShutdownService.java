/*
 * Exposes an event without payload that subscribers use to react to shutdown.
 */
package com.brivotia.cnc.core.services.api;

import com.brivotia.cnc.core.base.event.Event;

public interface ShutdownService {

    Event<Void> onShutdown();

}
