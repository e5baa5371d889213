/*
 * Creates an event without payload and registers a JVM shutdown hook thread named THREAD_NAME that
 * publishes it, so subscribers run while the JVM exits.
 */
package com.brivotia.cnc.core.services.impl;

import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.services.api.ShutdownService;

import javax.inject.Inject;

public class DefaultShutdownService implements ShutdownService {

    public static final String THREAD_NAME = "Shutdown Service";

    private final Event<Void> onShutdown;

    @Inject
    public DefaultShutdownService() {

        this.onShutdown = new Event<>();

        Runtime.getRuntime().addShutdownHook(new Thread(onShutdown::publish, THREAD_NAME));
    }

    @Override
    public Event<Void> onShutdown() {

        return onShutdown;
    }
}
