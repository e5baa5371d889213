/*
 * Callback invoked with each published value; that value may be null.
 */
package com.brivotia.cnc.core.base.event;

public interface EventListener<T> {

    void onEvent(T eventData);
}
