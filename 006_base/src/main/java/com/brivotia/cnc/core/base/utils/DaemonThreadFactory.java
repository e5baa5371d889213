/*
 * Creates daemon threads for executors, each named from one base name and numbered by a counter
 * kept per factory. The thread priority is fixed by which of the two static factory methods made
 * the factory.
 */
package com.brivotia.cnc.core.base.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes named daemon threads, so that background executors never keep the application alive.
 */
public final class DaemonThreadFactory implements ThreadFactory {

    private final String name;
    private final int priority;
    private final AtomicInteger count = new AtomicInteger();

    private DaemonThreadFactory(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public static DaemonThreadFactory withName(String name) {
        return new DaemonThreadFactory(name, Thread.NORM_PRIORITY);
    }

    public static DaemonThreadFactory highPriorityWithName(String name) {
        return new DaemonThreadFactory(name, Thread.MAX_PRIORITY);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Counting starts at 1, so the first thread gets the bare name and later ones get a
        // suffix: base "io" gives "io", "io-2", "io-3" and never "io-1".
        int number = count.incrementAndGet();
        Thread thread = new Thread(runnable, number == 1 ? name : name + "-" + number);
        thread.setDaemon(true);
        thread.setPriority(priority);
        return thread;
    }
}
