/*
 * Exposes an event without payload that signals CPU overload.
 */
package com.brivotia.cnc.core.services.api;

import com.brivotia.cnc.core.base.event.Event;

public interface PerformanceMonitor {

    Event<Void> onCpuOverload();

}
